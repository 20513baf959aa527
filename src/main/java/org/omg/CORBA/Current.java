package org.omg.CORBA;

/**
<p>Provides access to information about the execution context of a
thread.
*/

public abstract class Current {
}
