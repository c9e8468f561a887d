/*
 * Declares a generic receiver that takes one data value through setData.
 */
package base.callback.data;

/**
 * 数据持有接口，用来接收设置来的数据
 */
public interface DataHolder <D>
{
    void setData(D data);
}
