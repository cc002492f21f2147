/*
 * Serializable payload for a statistics report, filled in through a fluent Builder whose setters
 * each replace one field and return the builder. build hands the builder to the constructor, which
 * copies its field references. As a result the request and the builder share the same map objects,
 * and a change made through one is seen through the other. Fields default to empty strings and
 * empty hash maps, but a setter given null keeps the null.
 */
package app.stat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StatRequest implements Serializable {

    /**
     * Gson serializes these public fields by name, so renaming one changes the JSON key that is
     * sent.
     */
    public String action = "";
    public String value = "";
    public Map<String, Object> commonInfo = new HashMap<String, Object>();
    public Map<String, String> extendParam = new HashMap<String, String>();
    public Map<String, Object> target = new HashMap<String, Object>();

    public StatRequest(Builder builder) {
        this.action = builder.action;
        this.value = builder.value;
        this.commonInfo = builder.commonInfo;
        this.extendParam = builder.extendParam;
        this.target = builder.target;
    }


    public static class Builder implements Serializable {
        public String action = "";
        public String value = "";
        public Map<String, Object> commonInfo = new HashMap<String, Object>();
        public Map<String, String> extendParam = new HashMap<String, String>();
        public Map<String, Object> target = new HashMap<String, Object>();

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setCommonInfo(Map<String, Object> commonInfo) {
            this.commonInfo = commonInfo;
            return this;
        }

        public Builder setExtendParam(Map<String, String> extendParam) {
            this.extendParam = extendParam;
            return this;
        }

        public Builder setTarget(Map<String, Object> target) {
            this.target = target;
            return this;
        }

        public StatRequest build() {
            return new StatRequest(this);
        }
    }
}
