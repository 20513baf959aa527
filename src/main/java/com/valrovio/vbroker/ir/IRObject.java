package com.valrovio.vbroker.ir;

/**
 * IRObject with the comment and source file name attributes of this repository.
 */
public interface IRObject extends org.omg.CORBA.IRObject {

    String comment();

    /**
     * Each attribute pairs a getter with no argument and a one-argument setter.
     */
    void comment(String comment);

    String file_name();

    void file_name(String file_name);
}
