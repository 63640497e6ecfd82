/*
 * Carries no data; the class of an instance is the whole message.
 */
package com.solvorio.fight.event;

public class ClearEvent {


}
