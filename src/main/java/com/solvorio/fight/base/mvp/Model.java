/*
 * Empty base class used as the bound for the model type in BasePresenter.
 */
package com.solvorio.fight.base.mvp;

public class Model {
}
