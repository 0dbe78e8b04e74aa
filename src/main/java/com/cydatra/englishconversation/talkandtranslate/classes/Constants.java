/*
 * Holds the flag drawables that the language spinners show, indexed by spinner position.
 */
package com.cydatra.englishconversation.talkandtranslate.classes;

import com.cydatra.englishconversation.talkandtranslate.R;

/**
 * The array has 47 entries, so languages.json has to list the same 47 languages in the same order,
 * and a longer list would index past its end. flag_en sits at index 14 and flag_es at 39, matching
 * the defaults in PreferenceClass.
 */
public class Constants {

    /**
     * One flag per language, in the order of assets/languages.json.
     */
    public static final int[] flags = {
            R.drawable.flag_af, R.drawable.flag_sq, R.drawable.flag_ar, R.drawable.flag_hy,
            R.drawable.flag_eu, R.drawable.flag_bn, R.drawable.flag_bg, R.drawable.flag_ca,
            R.drawable.flag_zh_cn, R.drawable.flag_zh_tw, R.drawable.flag_hr, R.drawable.flag_cs,
            R.drawable.flag_da, R.drawable.flag_nl, R.drawable.flag_en, R.drawable.flag_et,
            R.drawable.flag_fi, R.drawable.flag_fr, R.drawable.flag_gl, R.drawable.flag_de,
            R.drawable.flag_el, R.drawable.flag_he, R.drawable.flag_hi, R.drawable.flag_hu,
            R.drawable.flag_is, R.drawable.flag_id, R.drawable.flag_it, R.drawable.flag_ja,
            R.drawable.flag_ko, R.drawable.flag_la, R.drawable.flag_ms, R.drawable.flag_no,
            R.drawable.flag_fa, R.drawable.flag_pl, R.drawable.flag_pt, R.drawable.flag_ro,
            R.drawable.flag_ru, R.drawable.flag_sr, R.drawable.flag_sk, R.drawable.flag_es,
            R.drawable.flag_sv, R.drawable.flag_ta, R.drawable.flag_tr, R.drawable.flag_uk,
            R.drawable.flag_ur, R.drawable.flag_vi, R.drawable.flag_zu
    };
}
