package org.omg.CORBA;

/**
 * How a stub binds to its object: defer_bind waits for the first request, enable_rebind
 * binds again after a connection failure.
 */
public final class BindOptions
{
    public boolean defer_bind;
    public boolean enable_rebind;

    public BindOptions()
    {
    }

    public BindOptions(boolean defer_bind, boolean enable_rebind)
    {
	this.defer_bind = defer_bind;
	this.enable_rebind = enable_rebind;
    }
}
