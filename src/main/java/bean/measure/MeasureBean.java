/*
 * Mutable layout and display model for one measurement item, holding paddings, widths, text, a
 * colour resource and visible and selected flags for a view type. create sets the type through
 * setViewType, so a subclass that overrides that setter decides where the type is stored.
 * setPaddings derives contentWidth from the other spacing values. copyFrom reuses setPaddings to
 * copy only the padding and width values from another bean, and it reads them through getters, so
 * an overriding subclass supplies its own values.
 */
package bean.measure;

import com.hihonor.heartstudy.R;

public class MeasureBean {
    public int gap = 0;
    public int topHeight;
    public int leftPadding;
    public int rightPadding;
    public int bottomPadding;
    public int contentWidth;
    /**
     * Text defaults to "--" and colour to a grey resource until they are set.
     */
    public String text = "--";
    public int colorRes = R.color.grey_60;
    public int totalWidth = 0;
    public int viewType;
    public boolean visible;
    public boolean selected;

    public int getViewType() {
        return viewType;
    }

    public int getHighlightColor(){
        return R.color.orange_f46629;
    }

    public int getDataColor(){
        return R.color.black_measure_data;
    }

    public static MeasureBean create(int viewType){
        MeasureBean bean = new MeasureBean();
        bean.setViewType(viewType);
        return bean;
    }

    public int getGap() {
        return gap;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public String getText() {
        return text;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }
    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPaddings(int leftPadding, int totalWidth,int rightPadding,int bottomPadding) {
        this.leftPadding = leftPadding;
        this.totalWidth = totalWidth;
        this.rightPadding = rightPadding;
        this.bottomPadding = bottomPadding;
        // Bottom padding is subtracted as well: totalWidth 100, left 10, right 10 and bottom 5
        // give a contentWidth of 75.
        this.contentWidth = totalWidth - leftPadding - rightPadding - bottomPadding;
    }

    public void copyFrom(MeasureBean bean){
        // A null source leaves this bean unchanged.
        if (bean == null){
            return;
        }
        
        setPaddings(bean.getLeftPadding(), bean.getTotalWidth(), bean.getRightPadding(), bean.getBottomPadding());
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setText(String text) {
        this.text = text;
    }
    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override public String toString() {
        return "HomeMeasureBean{" +
                "type=" + viewType +
                '}';
    }
}
