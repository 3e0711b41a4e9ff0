/*
 * Shows a talk's transcript in a full-screen dialog and lets the user switch to its translation.
 * newInstance packs the two texts and two flags into the fragment's arguments. onViewCreated reads
 * them back, applies reading-mode colours and the saved general text scale, and shows the
 * transcript first. ButterKnife wires the views and the two click handlers in onCreateView: toggle
 * switches between the texts, and allScript opens a confirmation dialog through DialogHelper.
 */
package com.evterel.tedlang.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.utils.AppPrefs;

public class ScriptDialogFragment extends DialogFragment {

    /**
     * Both texts come from the arguments in onViewCreated, and missing ones become empty strings.
     */
    String transcriptText;
    String translationText;
    /**
     * True while the transcript is on screen; toggle flips it on each click.
     */
    Boolean showingTranscript=true;
    Boolean noAds = false;
    Boolean readingMode = false;

    @BindView(R.id.contentView)
    TextView textView;
    @BindView(R.id.toggleBt)
    Button mToggleBt;
    @BindView(R.id.all_script_bt)
    Button mAllScriptBt;

    public ScriptDialogFragment() {
    }

    /**
     * The values travel in the arguments Bundle, so they are still present when the system
     * recreates the fragment. The keys must match those read in onViewCreated.
     */
    public static ScriptDialogFragment newInstance(String transcript, String translation, boolean isNoAds, boolean isReadingMode){
        ScriptDialogFragment dialog = new ScriptDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("transcript", transcript);
        bundle.putString("translation",translation);
        bundle.putBoolean("isNoAds",isNoAds);
        bundle.putBoolean("isReadingMode",isReadingMode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_script, container);
        // Removes the title bar; this window feature must be requested before the dialog's content
        // is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fills textView, mToggleBt and mAllScriptBt and attaches the click handlers; those fields
        // are null until this line runs.
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        transcriptText = getArguments().getString("transcript","");
        translationText = getArguments().getString("translation","");
        noAds = getArguments().getBoolean("isNoAds",false);
        readingMode = getArguments().getBoolean("isReadingMode",false);
        if(readingMode){
            textView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.blue_gray_90));
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.white_smoke));
        }
        // The base size of 16 sp is multiplied by the saved scale and cut to a whole number, so a
        // scale of 1.2 gives 19.2 and then 19 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int)(16*AppPrefs.getGeneralTextSize(getContext())));
        textView.setText(transcriptText);
        // The all-script button appears only when noAds is false.
        if(!noAds){
            mAllScriptBt.setVisibility(View.VISIBLE);
        }else{
            mAllScriptBt.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.all_script_bt)
    public void allScript(){
        // The confirm dialog opens only when the context also implements ConfirmCallback;
        // otherwise the click does nothing.
        if(getContext() instanceof DialogHelper.ConfirmCallback) {
            DialogHelper.showAllScriptDialog(getContext(),(DialogHelper.ConfirmCallback) (getContext()));
        }
    }


    //show fullscreen
    @Override
    public void onStart() {
        // The layout and full-screen flag are applied after super.onStart. They are skipped when
        // there is no dialog or window, as when the fragment is not shown as a dialog.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @OnClick(R.id.toggleBt)
    public void toggle(){
        // The first click shows the translation, and the next one returns to the transcript.
        if(showingTranscript){
            textView.setText(translationText);
            showingTranscript=false;
        }else{
            textView.setText(transcriptText);
            showingTranscript=true;
        }
    }
}
