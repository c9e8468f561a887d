/*
 * Generic serializable response envelope holding a numeric code, a description text and a payload
 * of type T, read and written through plain accessors.
 */
package app.feedback.net;

import java.io.Serializable;

/**
 * 接口基础返回结构对象
 */
public class BaseResp<T> implements Serializable
{
    public static final int INVALID_CODE = -1;

    public Integer code;

    public String desc;

    public T data;

    public Integer getCode()
    {
        return code;
    }

    public T getData()
    {
        return data;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setCode(Integer code)
    {
        this.code = code;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    @Override
    public String toString()
    {
        // A null payload prints as nothing. For example, code 0 and desc ok give BaseResp{code=0,
        // desc='ok', data=}.
        return "BaseResp{" + "code=" + code +
                ", desc='" + desc + '\'' +
                ", data=" + (null == data ? "" : data.toString()) +
                '}';
    }
}
