/*
 * Sets the changed flag first, since java.util.Observable otherwise skips notifying observers.
 */
package app.oaid;

import java.util.Observable;

public class ObservableValue extends Observable {

    public void notifyChange(Object newValue) {
        setChanged();
        notifyObservers(newValue);
    }
}
