/*
 * Keeps the current blur, filter and effect choices next to a snapshot of earlier values, so
 * callers can tell whether anything changed. recordPreOptions copies the current values into the
 * pre fields, and isChangeOptions compares the two sets. The intended order is initOptions or the
 * setters, then recordPreOptions, then further edits followed by isChangeOptions. The class is
 * Serializable, and so are the VagueModel and enum fields it holds.
 */
package com.zensatra.tiktokwallpaper.bean.model;

import com.zensatra.tiktokwallpaper.effects.EffectsLibrary;
import com.zensatra.tiktokwallpaper.effects.FilterLibrary;

import java.io.Serializable;

/**
 * @desc 特效设置选项模型
 */
public class EffectSettingOptions implements Serializable {

    /**
     * Starts at 0 here, but initOptions raises it to 3, so the two ways of setting up an instance
     * give different starting levels.
     */
    private float blurLevel = 0;

    private VagueModel blurModel;
    private FilterLibrary.FilterType filterType = FilterLibrary.FilterType.NULL;
    private EffectsLibrary.EffectsType effectsType = EffectsLibrary.EffectsType.NULL;


    /**
     * The pre fields change only in recordPreOptions; the setters and initOptions never touch
     * them.
     */
    private float preBlurLevel = 0;

    private VagueModel preBlurModel;
    private FilterLibrary.FilterType preFilterType = FilterLibrary.FilterType.NULL;
    private EffectsLibrary.EffectsType preEffectsType = EffectsLibrary.EffectsType.NULL;


    /**
     * Resets only the current values, using a new VagueModel with index 0. Because the snapshot is
     * left alone, calling this before any recordPreOptions still makes isChangeOptions return
     * true.
     */
    public void  initOptions(){
        blurLevel = 3;
        blurModel = new VagueModel();
        blurModel.setModelIndex(0);
        filterType = FilterLibrary.FilterType.NULL;
        effectsType = EffectsLibrary.EffectsType.NULL;
    }


    public float getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(float blurLevel) {
        this.blurLevel = blurLevel;
    }

    public FilterLibrary.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterLibrary.FilterType filterType) {
        this.filterType = filterType;
    }

    public EffectsLibrary.EffectsType getEffectsType() {
        return effectsType;
    }

    public void setEffectsType(EffectsLibrary.EffectsType effectsType) {
        this.effectsType = effectsType;
    }

    public VagueModel getBlurModel() {
        return blurModel;
    }

    public void setBlurModel(VagueModel blurModel) {
        this.blurModel = blurModel;
    }

    /**
     * 是否更改了特效
     */
    public boolean isChangeOptions(){
        // With no snapshot yet, every state counts as changed. This also holds when
        // recordPreOptions ran while blurModel was null.
        if(preBlurModel==null){
            return true;
        }
        // Once a snapshot exists, blurModel must be non-null, because getModelIndex is called on
        // it. Floats are compared exactly, so recording level 3 and then setting 5 gives 5 != 3
        // and returns true, while setting 3 again returns false.
        return (blurLevel!=preBlurLevel)||(blurModel.getModelIndex()!=preBlurModel.getModelIndex())||(filterType!=preFilterType)||(effectsType!=preEffectsType);
    }

    public void recordPreOptions(){
        preBlurLevel=blurLevel;
        // Stores the same VagueModel reference, not a copy. Changing modelIndex on that object
        // later changes the snapshot too, so only a new object passed to setBlurModel is seen as a
        // change.
        preBlurModel=blurModel;
        preFilterType=filterType;
        preEffectsType=effectsType;
    }

}
