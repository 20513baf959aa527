/*
 * Tests a DynamicRequest on a background thread while reporting progress in the customizer's
 * status line and icon. run validates the request with selfTest before invoking it, shows a dialog
 * on failure, then refreshes the customizer's tree and returns it to idle. Both the customizer and
 * the request must be set, by the constructor or the setters, before the thread starts.
 */
package veltetro;

import java.awt.Component;
import java.awt.Frame;

class DynamicRequestTester
    extends Thread{

    private TreeDynamicRequestCustomizer customizer;
    private DynamicRequest request;

    void setCustomizer(TreeDynamicRequestCustomizer customizer) {
        this.customizer = customizer;
    }
    void setRequest(DynamicRequest request) {
        this.request = request;
    }

    DynamicRequestTester() {}

    DynamicRequestTester(TreeDynamicRequestCustomizer customizer, DynamicRequest request) {
        setCustomizer(customizer);
        setRequest(request);
    }

    
    public void run() {    
        try {
            // begin for the user - render the busy icon, set the
            // description of the status
            customizer.getStatusIconLabel().setIcon(customizer.getBusyImageIcon());    

            customizer.setStatus("Verifying DynamicRequest configuration ...");
            // Validation comes first so a misconfigured request is never sent. A failure here
            // skips invoke and goes straight to the SelfTestException handler.
            request.selfTest();
            
            customizer.setStatus("Invoking DynamicRequest ...");
            request.invoke();
            
            customizer.setStatus("Test succeeded. DynamicRequest successfully invoked.");
        }
        catch (SelfTestException e) {
            customizer.setStatus("Test failed. Invalid DynamicRequest configuration.");
        
            String eMessage = 
                "An exception occurred while self testing the request before invocation. " + e;
            // try and lookup the correct frame for 
            // the dialogue
            Component frame = customizer;
            // Walks up the parents to the nearest Frame; a dialog's parent is its owner. If there is
            // none, frame ends as null and the dialog gets no owner.
            while (! (frame instanceof Frame) && frame != null)
                frame = frame.getParent();
           
            MessageDialog dlg = new MessageDialog
                (
                    (Frame) frame,
                    "Test Failed Due to Self Test Exception",
                    eMessage
                );
           
            dlg.setSize(400,200);
            dlg.show();        
        }
        catch (DynamicRequestException e) {
            String eMessage =
                "Exception type \"" + e + 
                "\" occurred while invoking the request on the server. ";
            
            // A server application exception is reported as a passing test, and every other
            // DynamicRequestException as a failure. Both cases still show the dialog.
            if (e instanceof DynamicRequestApplicationException) {
                customizer.setStatus("Test succeeded. Server threw application exception.");
                eMessage +=
                    "Please see the customizer GUI for exception parameter values.";
            }
            else
                customizer.setStatus("Test failed. Non-application exception occurred.");
            
            // try and lookup the correct frame for 
            // the dialogue
            Component frame = customizer;
            // Same parent walk as above to find an owner Frame, ending with null if there is none.
            while (! (frame instanceof Frame) && frame != null)
                frame = frame.getParent();
           
            MessageDialog dlg = new MessageDialog
                (
                    (Frame) frame,
                    "Test Failed Due to Invocation Exception",
                    eMessage
                );
           
            dlg.setSize(400,200);
            dlg.show();                
        }

        // Reached after success or after either handled exception. An exception of any other type
        // ends the thread before the tree refresh and the idle icon.
        customizer.setStatus("Updating DynamicRequest customizer GUI.");
        customizer.updateDynamicRequestTree(null);
        customizer.setStatus("Ready.");
        customizer.getStatusIconLabel().setIcon(customizer.getIdleImageIcon());
    }
}
