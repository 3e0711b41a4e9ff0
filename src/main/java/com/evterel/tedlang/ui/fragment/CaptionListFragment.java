/*
 * Shows a talk's subtitles as a single-choice scrolling list and reports row taps to the host
 * activity, which onAttach requires to implement OnCaptionClickListener. One CaptionAdapter,
 * created with the fragment, draws each Subtitle as one line. It is fed through setCaptions,
 * setCaptionTextSize and setReadingMode, each of which redraws the rows. The list view exists only
 * from onViewCreated on, so the scroll and check methods do nothing before then. A tap passes the
 * row position along with the hasTranslation flag last given to setCaptions.
 */
package com.evterel.tedlang.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Subtitle;
import com.evterel.tedlang.utils.AppPrefs;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptionListFragment extends Fragment {

    /**
     * A spec with no size limit, so measuring a row gives the height it wants rather than one
     * clipped to the list.
     */
    private static final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Matches a literal newline character; used to flatten multi-line captions into a single row.
     */
    private static final Pattern newlinePattern = Pattern.compile("\n", Pattern.LITERAL);

    private OnCaptionClickListener listener;

    ListView captionListView;

    /**
     * Stored by setCaptions and sent back with every tap, so the host knows whether the captions
     * in view carry a translation.
     */
    boolean hasTranslation = false;

    /**
     * Starts as the empty list the adapter reads from; after setCaptions the adapter reads the
     * list passed there instead.
     */
    ArrayList<Subtitle> captions = new ArrayList<Subtitle>(200);

    CaptionAdapter adapter = new CaptionAdapter(captions);

    public interface OnCaptionClickListener {
        void onCaptionClicked(final int index, boolean hasTranslation);
    }

    /**
     * Builds and measures a fresh row for itemIndex, then returns half the list height minus half
     * that row's height. For example, an 800px list with a 100px row gives 350. The list must
     * already be laid out, and the offset goes negative when a row is taller than the list.
     */
    public static int calculateCenterOffset(ListView lv, int itemIndex) {
        // at this point the lv(ListView) must have been initialized already
        // c is the centered child view
        View c = lv.getAdapter().getView(itemIndex, null, lv);
        // A row fresh from getView has not been laid out, so it must be measured before its height
        // can be read.
        c.measure(unspecifiedSpec, unspecifiedSpec);
        return lv.getHeight() / 2 - c.getMeasuredHeight() / 2;
    }

    private void setupListView() {
        // Single choice lets checkCaption highlight one caption at a time; checking a new row
        // clears the previous one.
        captionListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        captionListView.setAdapter(adapter);
        captionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCaptionSelected(position);
            }
        });

        // The saved scale is applied each time the view is built, and the adapter multiplies its
        // 16sp base by it.
        adapter.setTextSize(AppPrefs.getCaptionTextSize(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_talk_subtitle, container, false);
    }

    public void setCaptionTextSize(float scale) {
        if (adapter != null) {
            adapter.setTextSize(scale);
        }
    }

    private class CaptionAdapter extends BaseAdapter {

        /**
         * Set in onCreate; while it is null, getView leaves the text colour as the layout gives
         * it.
         */
        Context context;
        ArrayList<Subtitle> captions;
        int textSizeSp = 16;
        boolean readingMode = false;

        public CaptionAdapter(ArrayList<Subtitle> captions) {
            this.captions = captions;
        }

        private void setContext(Context context) {
            this.context = context;
        }

        public void setTextSize(float scale) {
            // The cast truncates toward zero: a scale of 1.25 gives 20sp, while 1.1 gives 17sp
            // rather than 17.6.
            textSizeSp = (int) (16 * scale);
            notifyDataSetChanged();
        }

        public void setCaptions(ArrayList<Subtitle> captions) {
            this.captions = captions;
            notifyDataSetChanged();
        }

        public void setReadingMode(boolean isInReadingMode) {
            this.readingMode = isInReadingMode;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return captions.size();
        }

        @Override
        public Object getItem(int i) {
            return captions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as id, so ids refer to positions in whichever list is current.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            Subtitle caption = (Subtitle) getItem(i);

            // Recycled rows are reused as they come, so every property below is set on each call,
            // not only after inflation.
            if (view == null) {
                view = inflater.inflate(R.layout.caption_list_item_layout, null);
            }

            TextView captionTextView = view.findViewById(R.id.caption);
            // Each newline becomes a space, so a caption split over two lines shows as one;
            // quoteReplacement keeps the space literal.
            final String oneLineText = newlinePattern.matcher(caption.getText()).replaceAll(Matcher.quoteReplacement(" "));
            captionTextView.setText(oneLineText);

            captionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);

            // Both branches set background and colour, because a recycled row may still carry the
            // other mode's look.
            if (readingMode) {
                view.setBackgroundResource(R.drawable.background_readingmode_selector);
                if (context != null) {
                    captionTextView.setTextColor(ContextCompat.getColor(context, R.color.white_smoke));
                }

            } else {
                view.setBackgroundResource(R.drawable.background_selector);
                if (context != null) {
                    captionTextView.setTextColor(ContextCompat.getColor(context, R.color.text_light_focused));
                }
            }

            return view;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time so that onCaptionSelected can rely on the host being its listener.
        if (context instanceof OnCaptionClickListener) {
            listener = (OnCaptionClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCaptionClickListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        captionListView = view.findViewById(R.id.caption_list_view);
        // Must follow the lookup above, since setupListView works on captionListView.
        setupListView();
    }

    public void setCaptions(ArrayList<Subtitle> captions, boolean hasTranslation) {
        if (adapter != null) {
            adapter.setCaptions(captions);
        }
        this.hasTranslation = hasTranslation;
    }

    public void setReadingMode(boolean isInReadingMode) {
        if (adapter != null) {
            adapter.setReadingMode(isInReadingMode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setContext(getContext());
    }

    /**
     * Reached from item clicks; taps after onDetach are dropped because the listener is cleared
     * there.
     */
    public void onCaptionSelected(int position) {
        if (listener != null) {
            listener.onCaptionClicked(position, hasTranslation);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void scrollToCaptionCentered(int index) {
        if (captionListView != null) {
            // Scrolls over 300 ms so that the row's top lands at the offset that centres it, as
            // worked out by calculateCenterOffset.
            captionListView.smoothScrollToPositionFromTop(index,
                    calculateCenterOffset(captionListView, index), 300);
        }
    }

    public void scrollToCaption(int index) {
        if (captionListView != null) {
            // Scrolls only as far as needed to bring the row into view, without centring it.
            captionListView.smoothScrollToPosition(index);
        }
    }

    public void checkCaption(int index) {
        if (captionListView != null) {
            // Marks the row checked for the single-choice highlight without firing the item click
            // listener, so the host gets no callback.
            captionListView.setItemChecked(index, true);
        }
    }
}
