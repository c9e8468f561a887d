/*
 * Carries a pre-judgement result as two plain ints: the value passed in and a packed user-state
 * word whose bit fields are listed on accState.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

/**
 * 预判结果
 *
 */
public class PreJudgeResult {
    /**
     * 传入的值
     */
    public int returnValueE;

    /**
     * 用户状态标志 占一个int
     * 体动评价
     * 滤波后移动次数：数量占2位，比例占2位
     * 异常指数 占2位
     * 是否为0（1为非0） x、y、z方向各占1位
     * 静止时间占8位
     * 静止标志
     */
    public int accState;

    public int getAccState() {
        return accState;
    }

    public int getReturnValueE() {
        return returnValueE;
    }

    public void setAccState(int accState) {
        this.accState = accState;
    }

    public void setReturnValueE(int returnValueE) {
        this.returnValueE = returnValueE;
    }

    @Override
    public String toString() {
        // Prints accState as one decimal int, so its packed bit fields have to be decoded by hand
        // when read from logs.
        return "PreJudgeResult{" + "returnValueE=" + returnValueE + ", accState=" + accState + '}';
    }
}
