/*
 * Describes one blur mode as an index, a shader type and a float array. EffectSettingOptions
 * compares only modelIndex when it checks whether settings changed.
 */
package com.zensatra.tiktokwallpaper.bean.model;

import java.io.Serializable;

public class VagueModel implements Serializable {

    private int modelIndex;
    private int shaderType;
    /**
     * The getter returns and the setter stores this array reference directly, so edits made
     * through either side show up in the other.
     */
    private float[] vagueModelArray;

    public int getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(int modelIndex) {
        this.modelIndex = modelIndex;
    }

    public float[] getVagueModelArray() {
        return vagueModelArray;
    }

    public void setVagueModelArray(float[] vagueModelArray) {
        this.vagueModelArray = vagueModelArray;
    }

    public int getShaderType() {
        return shaderType;
    }

    public void setShaderType(int shaderType) {
        this.shaderType = shaderType;
    }
}
