/*
 * Shows an error text in a new Alert on the stored Display, with a five-minute timeout and the
 * icon passed to init. init must run before show, because show switches the stored display and
 * each new alert reads the stored icon.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class ErrorAlert extends Alert {
    private static Display display;
    private static Image icon;
    private static ErrorAlert instance = null;
    public static boolean shown = false;

    private ErrorAlert() {
        super("Error");
        setType(AlertType.ERROR);
        setTimeout(5 * 60 * 1000);
        setImage(icon);
    }
    public static void init(Image image, Display display) {
        icon = image;
        ErrorAlert.display = display;
    }
    public static synchronized void show(String errorString) {        
        if (instance != null) {
            instance = null;            
        }
        // A fresh alert is built on every call, and the message is also printed to standard
        // output.
        instance = new ErrorAlert();
        System.out.println(errorString);        
        try {
        	instance.setString(errorString);        
        } catch(Exception ex){
        	ex.printStackTrace();
        }
        display.setCurrent(instance);
    }
}
