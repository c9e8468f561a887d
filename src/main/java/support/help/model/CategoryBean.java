/*
 * Serializable holder for one product category: its code, name, subclass and icon, each a public
 * String also reachable through getters and setters.
 */
package support.help.model;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    public String productCategoryCode;
    public String productCategoryName;
    public String subClass;
    public String icon;

    public String getIcon() {
        return icon;
    }

    public String getProductCategoryCode() {
        return productCategoryCode;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setProductCategoryCode(String productCategoryCode) {
        this.productCategoryCode = productCategoryCode;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so an unset field prints as 'null' and an empty
        // one as two quotes.
        return "CategoryBean{" +
                "productCategoryCode='" + productCategoryCode + '\'' +
                ", productCategoryName='" + productCategoryName + '\'' +
                ", subClass='" + subClass + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
