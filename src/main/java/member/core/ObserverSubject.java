/*
 * Declares adding and removing observers and an update carrying a string map, an error code and a
 * button style.
 */
package member.core;

import com.hihonor.membercard.listener.IObserver;

import java.util.Map;

public interface ObserverSubject {

    void addObserver(IObserver observer);

    void update(Map<String, String> list, int errorCode, String buttonStyle);

    void removeObserver(IObserver observer);
}
