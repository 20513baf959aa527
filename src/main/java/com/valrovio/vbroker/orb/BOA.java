package com.valrovio.vbroker.orb;

/**
 * The object adapter of this ORB, as ORB.BOA_init returns it.
 */
public abstract class BOA extends org.omg.CORBA.BOA {
}
