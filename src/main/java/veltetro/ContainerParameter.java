package veltetro;

/**
 * The container parameter class provides the base for Array and Sequence
 * parameters.  A Container parameter relies on the base class Parameter 
 * to store an array of parameter objects as value.   
 */

abstract class ContainerParameter extends Parameter {


    // MEMBERS:
    // 1. repositoryID = the RepositoryID of the type this parameter represents.
    //    For the Parameter model to be complete, this is absolutely necessary 
    //    for dynamic Any construction.
    //
    // 2. typeName = the name of the type this parameter represents in the IDL file.
    // 
    private String repositoryID = "";
    /**
     * Both start empty, so selfTest fails until a repository ID and a type name are set.
     */
    private String typeName = "";

    public String getRepositoryID() { return repositoryID;}
    public void setRepositoryID(String repositoryID) {this.repositoryID = repositoryID;}
    
    public String getTypeName() {return typeName;}
    public void setTypeName(String typeName) {this.typeName = typeName;}
    
    
/* Test the consistency of the parameter. */
    public void selfTest()
    throws SelfTestException
    {    
        // Base class checks run before the container specific ones.
        super.selfTest();
        
        // Trimmed first, so a whitespace-only value such as " " also fails.
        if (repositoryID.trim().length() < 1)
        {
            throw new SelfTestException
            (
                "Invalid repository ID for container type parameter in ContainerParameter: \"" + 
                repositoryID + "\"."
            );        
        }

        if (typeName.trim().length() < 1)
        {
            throw new SelfTestException
            (
                "Invalid type name for container type parameter in ContainerParameter: \"" + 
                typeName + "\"."
            );        
        }
    }
                    
    ContainerParameter(String name, Object value) {
        super(name,value);
    }
    /**
     * Leaves the value unset. The caller must supply a Parameter[] before any element access.
     */
    ContainerParameter() { }

    /**
     * The value must be a Parameter[]. An index outside 0..getLength()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Parameter getValue(int i) {
        return ((Parameter[])getValue())[i];
    }

    /**
     * Replaces an element in place. The array length never changes through this method.
     */
    public void setValue(int i,Parameter p) {
        ((Parameter[])getValue())[i] = p;
    }


    public int getLength() {
        return ((Parameter[])getValue()).length;
    }

    /**
     * Always returns null, because elements are edited one by one rather than as a whole.
     */
    ParameterValueCustomizerPanel getValueCustomizerPanel() {
        if (Log.debugOn)
        {
            Log.logStream.println("Error, container parameter elements should be edited " +
                            "directly.");

        }
        return null;
    }


}
