/*
 * Shows a one-button alert saying the offline voice package is missing and must be copied to
 * BDTTsUtils.mSampleDirPath; the button only closes it.
 */
package com.zenbefen.android.factory.baiduspeech.popuwindows;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;

/**
 * 听新闻前没有离线语音包时的提示：语音包需放在存储根目录（offline_femal+male）后才能朗读
 */
public class DownLoadSpeechDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The path is read each time the dialog is built.
        return new AlertDialog.Builder(getActivity())
                .setTitle("听新闻")
                .setMessage("尚未安装离线语音包，请将语音包 offline_femal+male 放到 " + BDTTsUtils.mSampleDirPath + " 后再试")
                .setPositiveButton("知道了", null)
                .create();
    }
}
