package com.solvorio.fight.base.bean;

/**
 * Description: base
 **/
public class BaseBean   {
}
