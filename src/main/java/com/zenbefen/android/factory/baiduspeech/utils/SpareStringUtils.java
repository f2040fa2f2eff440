/*
 * Turns a block of text into SpeechSynthesizeBag items for batch synthesis. The text is split at
 * the full-width full stop, question mark and comma, giving one item per clause, and each item is
 * tagged with its index as its utterance id.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpareStringUtils {

    /**
     * One static list is reused: each call clears and refills it and returns the same object, so a
     * list obtained earlier changes on the next call.
     */
    private static List<SpeechSynthesizeBag> speechSynthesizeBagList = new ArrayList<>();


    /**
     * 将传递进来的String 按照 。？，拆分并转化为SpeechSynthesizeBag 的 List<>，为空时返回null
     */
    public static List<SpeechSynthesizeBag> getSpeechSynthesizeBagList(String strings ){

        if (TextUtils.isEmpty(strings)){
            return null;
        }

        speechSynthesizeBagList.clear();


        // Example: "A，B。C" splits into A, B and C with ids "0", "1" and "2". String.split drops
        // trailing empty pieces, so "A。" gives only A, but a leading delimiter yields an empty
        // first piece.
        String[] splite  = strings.split("。|？|，");

        List<String> splitList = Arrays.asList(splite);

        for (int i = 0;i<splitList.size(); i++){
            speechSynthesizeBagList.add(getSpeechSynthesizeBag(splitList.get(i),i+""));
        }

        return speechSynthesizeBagList;
    }



    /**
     * 用文本和上下文标识生成一个SpeechSynthesizeBag
     */

    private static SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String UtteranceID){

        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(UtteranceID);

        return speechSynthesizeBag;

    }



}
