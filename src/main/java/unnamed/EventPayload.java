/*
 * Holds a map of event attributes and renders it as JSON text in toString.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

class EventPayload {
    Map<String, Object> attributes;

    @Override
    public String toString() {
        return new JSONObject(attributes).toString();
    }
}
