/*
 * Shows a locked-sentence panel with a header prefixed by "# " and an unlock button. newInstance
 * stores the header and subtitle as arguments, onCreate reads them back, and onCreateView binds
 * the views and sets the header. Tapping the unlock button, wired through @OnClick, opens a
 * confirmation dialog whose confirm callback opens a fixed web address through UrlUtils.
 */
package com.evterel.tedlang.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.ui.DialogHelper;
import com.evterel.tedlang.utils.UrlUtils;

public class SentenceLockFragment extends Fragment {

    @BindView(R.id.locked_sentence_layout)
    RelativeLayout lockedSentenceLayout;

    @BindView(R.id.lock_sentence_header)
    TextView lockSentenceHeader;

    @BindView(R.id.button_unlock)
    Button lockSentenceButtonUnlock;


    /**
     * Set only when the host implements SentenceLockListener. Otherwise it stays null, and unlike
     * ActiveSentenceFragment, attach does not throw.
     */
    private SentenceLockListener listener;
    private String headerText;
    private String subtitle;

    public SentenceLockFragment() {
        // Required empty public constructor
    }

    /**
     * Both are stored as arguments; onCreate reads them back.
     */
    public static SentenceLockFragment newInstance(String headerText, String subtitle) {
        SentenceLockFragment fragment = new SentenceLockFragment();
        Bundle args = new Bundle();
        args.putString("headerText", headerText);
        args.putString("subtitle", subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sentence_lock, container, false);
        // Must run before the header is set, because it fills lockSentenceHeader.
        ButterKnife.bind(this, view);
        // Prefixes the header with "# "; if the header text was missing this shows "# null".
        lockSentenceHeader.setText("# " + headerText);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SentenceLockListener) {
            listener = (SentenceLockListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            headerText = getArguments().getString("headerText");
            subtitle = getArguments().getString("subtitle");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Has no methods; onAttach only tests whether the host implements it.
     */
    public interface SentenceLockListener {
    }


    @OnClick(R.id.button_unlock)
    public void onButtonUnlockClick() {
        // The tap itself only shows the dialog; the address opens from the confirm callback.
        DialogHelper.showAllScriptDialog(getContext(), new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // getContext() is read when the confirm fires, not when the button was tapped.
                UrlUtils.getInstance().openUrl(
                        getContext(),
                        "https://play.google.com/store/apps/details?id=YOUR_PRO_APP_ID");
            }
        });
    }
}
