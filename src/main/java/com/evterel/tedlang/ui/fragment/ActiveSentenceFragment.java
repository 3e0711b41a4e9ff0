/*
 * Runs a word-ordering exercise for one sentence. The English sentence is shown masked with
 * asterisks beside its translation, and its words are offered as shuffled, tappable chips.
 * onCreate reads both sentences and the position from the arguments and calls prepareWords, which
 * collects the word spans and shuffles them together with their order numbers. onCreateView then
 * builds one chip per span, using the chip's list index as its view id. Each correct tap in
 * onClick advances matchedCount and reveals the sentence up to the next expected word. After the
 * last word, the hosting activity, which must implement SentenceCompleteListener, is given the
 * sentence position.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Sentence;
import com.evterel.tedlang.utils.Span;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ActiveSentenceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ActiveSentenceFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds one TextView chip per entry of wordSpans; the chips are added in onCreateView.
     */
    @BindView(R.id.flow_layout_list)
    FlowLayout mFloawLayoutList;

    @BindView(R.id.eng_sentence_tv)
    TextView engSentenceTv;

    @BindView(R.id.trans_sentence_tv)
    TextView transSentenceTv;

    /**
     * Set in onAttach and cleared in onDetach, which is why notifySentenceFinished checks it for
     * null.
     */
    private SentenceCompleteListener listener;

    private Sentence engSentence;
    private Sentence transSentence;
    private int sentencePosition;

    /**
     * The last string built by maskSentence, which is the same text that gets shown in
     * engSentenceTv.
     */
    private String maskedSentence;
    /**
     * Counts the words tapped in the right order, and so is also the order number of the next
     * expected word. On completion it goes back to 0 and completed becomes true.
     */
    private int matchedCount = 0;
    private boolean completed = false;

    /**
     * wordSpans and wordIndices are parallel lists: after shuffling, wordIndices at i is the
     * original order number of wordSpans at i. The 100 is only an initial capacity.
     */
    private ArrayList<Span> wordSpans = new ArrayList<>(100);
    private ArrayList<Integer> wordIndices = new ArrayList<>(100);

    public ActiveSentenceFragment() {
        // Required empty public constructor
    }

    /**
     * The three values are stored under fixed keys that onCreate reads back, so the key strings
     * must match on both sides.
     */
    public static ActiveSentenceFragment newInstance(Sentence engSen, Sentence transSen, int position) {
        ActiveSentenceFragment fragment = new ActiveSentenceFragment();
        Bundle args = new Bundle();
        args.putParcelable("eng_sentence_key", engSen);
        args.putParcelable("trans_sentence_key", transSen);
        args.putInt("sentence_pos_key", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps only the spans whose text passes isWord, numbering them 0, 1, 2 in sentence order. It
     * then shuffles both lists with identical swaps, so each span keeps its number. Example: words
     * A, B, C start as indices 0, 1, 2, and after a swap of positions 0 and 2 the lists read C, B,
     * A and 2, 1, 0.
     */
    private void prepareWords() {
        for (int idx = 0; idx < engSentence.getSpans().length; idx++) {
            if (isWord(engSentence.getSpans()[idx]
                    .extractText(engSentence.getText()).toString())) {
                wordSpans.add(engSentence.getSpans()[idx]);
                // order of the word among the words of the sentence
                wordIndices.add(wordSpans.size() - 1);
            }
        }
        // randomize list of words
        int n = wordSpans.size();
        for (int i = 0; i < n; i++) {
            // Math.random() lies in [0, 1), so change runs from i to n-1. For n = 4 and i = 1 it
            // is 1, 2 or 3, which gives each ordering an equal chance.
            int change = i + (int) (Math.random() * (n - i));

            // The same swap is applied to both lists to keep them parallel.
            int tmp = wordIndices.get(i);
            wordIndices.set(i, wordIndices.get(change));
            wordIndices.set(change, tmp);

            Span tmpSpan = wordSpans.get(i);
            wordSpans.set(i, wordSpans.get(change));
            wordSpans.set(change, tmpSpan);
        }
    }

    /**
     * Any text other than the listed punctuation tokens counts as a word and gets a chip.
     */
    private static boolean isWord(String text) {
        return !(text.equals("--") || text.equals("...") || text.equals("--"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_sentence, container, false);
        ButterKnife.bind(this, view);

        // populate data
        engSentenceTv.setText(maskSentence(0));
        transSentenceTv.setText(transSentence.getText());

        // prepare word list
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView;
        for (int i = 0; i < wordSpans.size(); i++) {
            textView = new TextView(getContext());
            textView.setLayoutParams(lp);
            // Horizontal padding uses the 16 dimension and vertical padding uses the 8 one.
            textView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.common_side_padding_16),
                    getContext().getResources().getDimensionPixelSize(R.dimen.common_side_padding_8),
                    getContext().getResources().getDimensionPixelSize(R.dimen.common_side_padding_16),
                    getContext().getResources().getDimensionPixelSize(R.dimen.common_side_padding_8));
            textView.setText(wordSpans.get(i).extractText(engSentence.getText()).toString());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            // The view id equals the list index i. onClick relies on this to find both the chip's
            // span and its order number in wordIndices.
            textView.setId(i);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bookmark_blue));
            textView.setOnClickListener(this);
            textView.setBackgroundResource(R.drawable.selector_action_click_rec);
            textView.setClickable(true);
            mFloawLayoutList.addView(textView);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the callback fails here at attach time rather than later at
        // completion.
        if (context instanceof SentenceCompleteListener) {
            listener = (SentenceCompleteListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SentenceCompleteListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            engSentence = getArguments().getParcelable("eng_sentence_key");
            transSentence = getArguments().getParcelable("trans_sentence_key");
            sentencePosition = getArguments().getInt("sentence_pos_key");
        }
        // Must come after the argument reads, because prepareWords reads engSentence.
        prepareWords();
    }

    public void notifySentenceFinished(int pos) {
        if (listener != null) {
            listener.onSentenceFinished(pos);
        }
    }

    /**
     * Copies the sentence and turns every non-space character from fromPos to the end into '*'.
     * For "Hi all" with fromPos 3 it gives "Hi ***". A fromPos at or past the length masks
     * nothing.
     */
    public String maskSentence(int fromPos) {
        StringBuffer sen = new StringBuffer(engSentence.getText());
        for (int i = fromPos; i < engSentence.getText().length(); i++) {
            if (sen.charAt(i) != ' ') {
                sen.setCharAt(i, '*');
            }
        }
        maskedSentence = sen.toString();
        return maskedSentence;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {

        try {
            // A tap counts when the chip's order number equals matchedCount, or when its text
            // equals the expected word's text. So two identical words, such as two "the" chips,
            // may be tapped in either order. wordIndices.indexOf(matchedCount) finds the chip that
            // holds the expected word.
            if (!completed && matchedCount < wordSpans.size() && wordIndices.get(v.getId()) == matchedCount
                    || wordSpans.get(wordIndices.indexOf(matchedCount))
                    .extractText(engSentence.getText()).equals(wordSpans.get(v.getId()).extractText(engSentence.getText()))) {
                matchedCount++;
                if (matchedCount == wordSpans.size()) {
                    // After the last word, masking starts at the end of the sentence's final span,
                    // so the text through that span is shown.
                    engSentenceTv.setText(maskSentence(engSentence.getSpans()[engSentence.getSpans().length - 1].getEnd()));
                } else {
                    // Reveals everything before the start of the next expected word.
                    int pos = wordSpans.get(wordIndices.indexOf(matchedCount)).getStart();
                    engSentenceTv.setText(maskSentence(pos));
                }
                ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.disable_color));
                v.setClickable(false);
                // The counter is reset and completed is set before the host is notified.
                if (matchedCount >= wordSpans.size()) {
                    matchedCount = 0;
                    completed = true;
                    notifySentenceFinished(sentencePosition);
                }

            }
        } catch (Exception e) {
            // A failed lookup is logged and reported with a short toast instead of ending the app.
            e.printStackTrace();
            Toast.makeText(getContext(), "Something wrong!. Try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implemented by the host activity, which receives the position given to newInstance once the
     * sentence is finished.
     */
    public interface SentenceCompleteListener {
        void onSentenceFinished(int pos);
    }
}
