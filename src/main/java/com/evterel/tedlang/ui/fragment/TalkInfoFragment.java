/*
 * Shows a talk's title, presenter, description and presenter bio in a light or dark colour scheme,
 * with text sizes scaled by a stored preference. The title and presenter name arrive as arguments
 * read in onCreate; bindTalk can replace them and add the description and bio. onCreateView binds
 * the views, applies the scheme from darkMode and scales the text using
 * AppPrefs.getGeneralTextSize. onViewCreated then calls setupViews, which fills every view from
 * the stored fields through populateViews.
 */
package com.evterel.tedlang.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.utils.AppPrefs;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TalkInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TalkInfoFragment extends Fragment {
    /**
     * Read by onCreateView to pick the colour scheme; setDarkTheme stores its argument here.
     */
    boolean darkMode = false;
    @BindView(R.id.info_fragment_rootview)
    CoordinatorLayout rootViewCoordinatorLayout;
    @BindView(R.id.about_presenter_container_tv)
    TextView aboutPresenterContainerTV;
    @BindView(R.id.about_presenter_title_tv)
    TextView aboutPresenterTitleTv;
    @BindView(R.id.about_talk_content_tv)
    TextView aboutTalkContainerTv;
    @BindView(R.id.about_talk_title_tv)
    TextView aboutTalkTitleTv;
    @BindView(R.id.talk_presenter_tv)
    TextView talkPresenterTV;
    @BindView(R.id.talk_title_tv)
    TextView talkTitleTV;
    private TalkInfoListener listener;
    private String talkTitle;
    private String presenterName;
    /**
     * Start empty, so populateViews shows blank text for both sections until bindTalk supplies
     * them.
     */
    private String presenterBio = "";
    private String talkDescription = "";


    public TalkInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Only the title and presenter name go into the arguments; the description and bio come only
     * from bindTalk.
     */
    public static TalkInfoFragment newInstance(String talkTitle, String presenterName) {
        TalkInfoFragment fragment = new TalkInfoFragment();
        Bundle args = new Bundle();
        args.putString("talkTitle", talkTitle);
        args.putString("presenterName", presenterName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The two section headings come from string resources, and the other four views take the
     * current field values. The views must already be bound.
     */
    private void populateViews() {
        talkTitleTV.setText(talkTitle);
        talkPresenterTV.setText(presenterName);
        aboutTalkTitleTv.setText(getResources().getString(R.string.about_the_talk));
        aboutTalkContainerTv.setText(talkDescription);
        aboutPresenterTitleTv.setText(getResources().getString(R.string.about_presenter));
        aboutPresenterContainerTV.setText(presenterBio);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talk_info, container, false);
        ButterKnife.bind(this, view);
        setDarkTheme(darkMode);
        scaleTextSizes(AppPrefs.getGeneralTextSize(getContext()));
        return view;
    }


    /**
     * Each size is a base sp value times valueScale, truncated by the int cast. For valueScale 1.2
     * the title gets (int) 25.2 = 25 sp and body text gets (int) 16.8 = 16 sp. The views must be
     * bound.
     */
    public void scaleTextSizes(float valueScale) {
        talkTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (valueScale * 21f));
        talkPresenterTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (valueScale * 16f));
        aboutTalkTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (valueScale * 18f));
        aboutTalkContainerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (valueScale * 14f));
        aboutPresenterTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (valueScale * 18f));
        aboutPresenterContainerTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (valueScale * 14f));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }

    /**
     * Stores every value first so a later populateViews shows it, then sets views only while
     * bound, so this can run before onCreateView or after unbind. The presenter line joins the
     * speaker's first and last name with a space.
     */
    public void bindTalk(Talk talk) {
        presenterBio = talk.getSpeakerWhoTheyAre();
        talkDescription = talk.getDescription();
        talkTitle = talk.getTitle();
        presenterName = talk.getSpeakerFirstName() + " " + talk.getSpeakerLastName();
        if (aboutPresenterContainerTV != null) {
            aboutTalkContainerTv.setText(talkDescription);
        }
        //  bio
        if (aboutPresenterContainerTV != null) {
            aboutPresenterContainerTV.setText(presenterBio);
        }
        //  title
        if (talkTitleTV != null) {
            talkTitleTV.setText(talkTitle);
        }
        //  name
        if (talkPresenterTV != null) {
            talkPresenterTV.setText(presenterName);
        }
    }

    /**
     * Stores the flag, then recolours the background and all six text views. It needs bound views
     * and an attached context, since it calls getContext().
     */
    public void setDarkTheme(boolean darkTheme) {
        darkMode = darkTheme;
        if (darkMode) {
            rootViewCoordinatorLayout.setBackgroundResource(R.color.blue_gray_90);
            talkTitleTV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            talkPresenterTV.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
            aboutTalkTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            aboutTalkContainerTv.setTextColor(ContextCompat.getColor(getContext(), R.color.grayf4));
            aboutPresenterTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            aboutPresenterContainerTV.setTextColor(ContextCompat.getColor(getContext(), R.color.grayf4));
        } else {
            rootViewCoordinatorLayout.setBackgroundResource(R.color.white_smoke);
            talkTitleTV.setTextColor(ContextCompat.getColor(getContext(), R.color.medium_jungle_green));
            talkPresenterTV.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
            aboutTalkTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark_grey));
            aboutTalkContainerTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dim_gray));
            aboutPresenterTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark_grey));
            aboutPresenterContainerTV.setTextColor(ContextCompat.getColor(getContext(), R.color.dim_gray));
        }
    }

    /**
     * The arguments overwrite talkTitle and presenterName here, so values from a bindTalk call
     * made before onCreate are replaced for those two fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            talkTitle = getArguments().getString("talkTitle");
            presenterName = getArguments().getString("presenterName");
        }
    }

    /**
     * Runs from onViewCreated, after onCreateView has bound the views that populateViews writes
     * to.
     */
    protected void setupViews(View view, Bundle bundle) {
        populateViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface TalkInfoListener {

    }
}
