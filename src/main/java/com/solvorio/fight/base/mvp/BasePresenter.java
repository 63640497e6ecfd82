/*
 * Presenter that holds a view and a model. getModel is called from this constructor, so it runs
 * before subclass fields are initialized.
 */
package com.solvorio.fight.base.mvp;

public abstract class BasePresenter<V extends IView,M extends Model> extends Presenter {
    protected  V mView;
    protected  M mModel;
    public BasePresenter(V view){
        this.mView=view;
        this.mModel =getModel();
    }
    public abstract M getModel();
}
