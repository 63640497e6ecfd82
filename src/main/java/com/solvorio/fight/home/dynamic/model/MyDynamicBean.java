/*
 * Wraps one DynamicBean with the column and row span it takes in an asymmetric grid, and passes
 * the post's row type through for a multi-type list. The Parcelable methods are overrides, so they
 * come from AsymmetricItem; they write and read the two spans and the bean in the same order.
 */
package com.solvorio.fight.home.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class MyDynamicBean implements AsymmetricItem, MultiItemEntity {
    /**
     * Both spans start at 0 until the setters are called, and the grid reads them through the
     * getters.
     */
    int columnSpan;
    int rowSpan;
    DynamicBean bean;

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public DynamicBean getBean() {
        return bean;
    }

    public void setBean(DynamicBean bean) {
        this.bean = bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Spans go first, then the bean; the Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.columnSpan);
        dest.writeInt(this.rowSpan);
        dest.writeParcelable(this.bean, flags);
    }

    public MyDynamicBean() {
    }

    protected MyDynamicBean(Parcel in) {
        this.columnSpan = in.readInt();
        this.rowSpan = in.readInt();
        // The DynamicBean class loader is given so its own CREATOR can rebuild the nested post.
        this.bean = in.readParcelable(DynamicBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MyDynamicBean> CREATOR = new Parcelable.Creator<MyDynamicBean>() {
        @Override
        public MyDynamicBean createFromParcel(Parcel source) {
            return new MyDynamicBean(source);
        }

        @Override
        public MyDynamicBean[] newArray(int size) {
            return new MyDynamicBean[size];
        }
    };

    @Override
    public int getItemType() {
        // Delegates to the wrapped post, so bean must be set before a list asks for the type, or a
        // NullPointerException follows.
        return bean.getItemType();
    }

    @Override
    public String toString() {
        return "MyDynamicBean{" +
                "columnSpan=" + columnSpan +
                ", rowSpan=" + rowSpan +
                ", bean=" + bean +
                '}';
    }
}
