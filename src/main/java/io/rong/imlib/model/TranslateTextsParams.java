/*
 * Holds a list of text translation entries and a translation mode, and passes them across process
 * boundaries through Android's Parcel. The Parcel constructor, which CREATOR uses, must read the
 * list and then the mode as an int, in the same order that writeToParcel writes them.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.IRongCoreEnum;

import java.util.List;

/**
 * 消息翻译参数
 */
public class TranslateTextsParams implements Parcelable {
    /**
     * 翻译列表
     */
    private List<TranslateTextParam> list;
    /**
     * 翻译模式。
     * <p><b>默认值：</b>MECHANICAL</p>
     */
    private IRongCoreEnum.TranslateMode mode = IRongCoreEnum.TranslateMode.MECHANICAL;

    public TranslateTextsParams() {
    }

    public TranslateTextsParams(Parcel in) {
        // createTypedArrayList restores the list that writeTypedList wrote; a null list written
        // there reads back as null here.
        this.list = in.createTypedArrayList(TranslateTextParam.CREATOR);
        this.mode = IRongCoreEnum.TranslateMode.fromValue(in.readInt());
    }

    public TranslateTextsParams(List<TranslateTextParam> list) {
        this.list = list;
    }

    public static final Creator<TranslateTextsParams> CREATOR = new Creator<TranslateTextsParams>() {
        @Override
        public TranslateTextsParams createFromParcel(Parcel source) {
            return new TranslateTextsParams(source);
        }

        @Override
        public TranslateTextsParams[] newArray(int size) {
            return new TranslateTextsParams[size];
        }
    };

    public List<TranslateTextParam> getList() {
        return list;
    }

    public void setList(List<TranslateTextParam> list) {
        this.list = list;
    }

    public IRongCoreEnum.TranslateMode getMode() {
        return mode;
    }

    /**
     * 翻译模式。
     * <p>默认值：MECHANICAL</p>
     *
     * @param mode 翻译模式
     */
    public void setMode(IRongCoreEnum.TranslateMode mode) {
        // A null set here still serializes, because writeToParcel writes MECHANICAL in its place.
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        // A null mode is written as the MECHANICAL value, so the reading side gets the default
        // instead of a null.
        dest.writeInt(this.mode != null ? this.mode.getValue() : IRongCoreEnum.TranslateMode.MECHANICAL.getValue());
    }

    @Override
    public String toString() {
        return "TranslateTextsParams{" + "list=" + list + ", mode=" + mode + '}';
    }
}
