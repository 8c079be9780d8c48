/*
 * Holds the event upload body as plain fields, which JsonUtil turns into JSON with Gson. The outer
 * object carries module and device fields plus a list of PostEvent entries. Each entry holds one
 * event's fields. The class has only setters, and Gson reads the fields directly by reflection.
 */
package com.vivo.vcodeimpl.net;

import java.util.List;

/**
 * The body of an event upload: the module and device fields, the identifiers and the events.
 */
public class PostEventDataDto {
    /**
     * Gson uses the field names as the JSON keys, so renaming a field changes the upload format. A
     * String field that is never set is null, and Gson leaves it out by default.
     */
    private String mid;
    private String mvn;
    private String mvc;
    private String tr;
    private String cm;
    private String adro;
    private String ids;
    private String oaid;
    private String vaid;
    private String aaid;
    private String asid;
    private String did;
    private String gaid;
    private String e;
    private String guid;
    private String sn;
    /**
     * Gson writes the list as a JSON array in list order. When the list is null the key is left
     * out.
     */
    private List<PostEvent> events;

    /**
     * The class defines no getters or constructor, so Gson's reflection is the only reader of
     * these values.
     */
    public void setMid(String mid) { this.mid = mid; }
    public void setMvn(String mvn) { this.mvn = mvn; }
    public void setMvc(String mvc) { this.mvc = mvc; }
    public void setTr(String tr) { this.tr = tr; }
    public void setCm(String cm) { this.cm = cm; }
    public void setAdro(String adro) { this.adro = adro; }
    public void setIds(String ids) { this.ids = ids; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public void setVaid(String vaid) { this.vaid = vaid; }
    public void setAaid(String aaid) { this.aaid = aaid; }
    public void setAsid(String asid) { this.asid = asid; }
    public void setDid(String did) { this.did = did; }
    public void setGaid(String gaid) { this.gaid = gaid; }
    public void setE(String e) { this.e = e; }
    public void setGuid(String guid) { this.guid = guid; }
    public void setSn(String sn) { this.sn = sn; }
    public void setEvents(List<PostEvent> events) { this.events = events; }

    /**
     * One event of the upload.
     */
    public static class PostEvent {
        private String eventId;
        private String type;
        private String no;
        private String ms;
        /**
         * Being a primitive, duration is never null: it is always written, as 0 when unset.
         */
        private long duration;
        private String params;
        private String preParams;
        private String rid;
        private String to;
        private String st;
        private String sct;
        private String status;
        private String reason;
        private String pk;

        /**
         * PostEvent follows the same rules as the outer class: field names become the keys, and
         * unset strings are left out.
         */
        public void setEventId(String eventId) { this.eventId = eventId; }
        public void setType(String type) { this.type = type; }
        public void setNo(String no) { this.no = no; }
        public void setMs(String ms) { this.ms = ms; }
        public void setDuration(long duration) { this.duration = duration; }
        public void setParams(String params) { this.params = params; }
        public void setPreParams(String preParams) { this.preParams = preParams; }
        public void setRid(String rid) { this.rid = rid; }
        public void setTo(String to) { this.to = to; }
        public void setSt(String st) { this.st = st; }
        public void setSct(String sct) { this.sct = sct; }
        public void setStatus(String status) { this.status = status; }
        public void setReason(String reason) { this.reason = reason; }
        public void setPk(String pk) { this.pk = pk; }
    }
}
