package com.hihonor.dralenor.bean.home;

import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibReturn;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.DrawDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PremReturn;

public class ParseParam {
    public AfibRriDataS rriDataS;
    public DrawDataS drawDataS;
    public AfibReturn afibRst;
    public PremReturn premRst;

    /**
     * Argument order is rriDataS, drawDataS, afibRst, premRst. Since all four types differ, the
     * compiler catches swapped arguments.
     */
    public ParseParam(AfibRriDataS rriDataS, DrawDataS drawDataS, AfibReturn afibRst, PremReturn premRst) {
        this.rriDataS = rriDataS;
        this.drawDataS = drawDataS;
        this.afibRst = afibRst;
        this.premRst = premRst;
    }

    public AfibReturn getAfibRst() {
        return afibRst;
    }

    public DrawDataS getDrawDataS() {
        return drawDataS;
    }

    public PremReturn getPremRst() {
        return premRst;
    }

    public AfibRriDataS getRriDataS() {
        return rriDataS;
    }

    public void setAfibRst(AfibReturn afibRst) {
        this.afibRst = afibRst;
    }

    public void setDrawDataS(DrawDataS drawDataS) {
        this.drawDataS = drawDataS;
    }

    public void setPremRst(PremReturn premRst) {
        this.premRst = premRst;
    }

    /**
     * Replaces only the RRI data, leaving the other three results unchanged.
     */
    public void setRriDataS(AfibRriDataS rriDataS) {
        this.rriDataS = rriDataS;
    }
}
