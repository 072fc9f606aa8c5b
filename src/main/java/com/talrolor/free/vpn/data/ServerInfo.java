/*
 * A plain bean whose only logic is the delay default. Every other field holds whatever the answer
 * carries, or null or 0 when it is absent. Names per language sit in the nested NodeNames object,
 * which stays null if the answer has none.
 */
package com.talrolor.free.vpn.data;

/**
 * One VPN server of the backend's points/getlist answer (parsed by fastjson). cyv_delay is the ping
 * time in ms: 10000 means failed, 10001 not tested.
 */
public class ServerInfo {
    private String cyv_id;
    private String cyv_nodeIp;
    private String cyv_enSimpleName;
    /**
     * This is an int, not a boolean, and this class gives its values no meaning beyond the number
     * the answer holds.
     */
    private int cyv_isVip;
    /**
     * A server answering in 85 ms holds 85, a failed test holds 10000 and an untested server holds
     * 10001. Ordering by this field ascending therefore places failed servers just before untested
     * ones, and both after any ping under 10 s.
     */
    private int cyv_delay = 10001;
    private NodeNames cyv_nodeNames;

    public String getCyv_id() { return cyv_id; }
    public void setCyv_id(String cyv_id) { this.cyv_id = cyv_id; }
    public String getCyv_nodeIp() { return cyv_nodeIp; }
    public void setCyv_nodeIp(String cyv_nodeIp) { this.cyv_nodeIp = cyv_nodeIp; }
    public String getCyv_enSimpleName() { return cyv_enSimpleName; }
    public void setCyv_enSimpleName(String cyv_enSimpleName) { this.cyv_enSimpleName = cyv_enSimpleName; }
    public int getCyv_isVip() { return cyv_isVip; }
    public void setCyv_isVip(int cyv_isVip) { this.cyv_isVip = cyv_isVip; }
    public int getCyv_delay() { return cyv_delay; }
    public void setCyv_delay(int cyv_delay) { this.cyv_delay = cyv_delay; }
    public NodeNames getCyv_nodeNames() { return cyv_nodeNames; }
    public void setCyv_nodeNames(NodeNames cyv_nodeNames) { this.cyv_nodeNames = cyv_nodeNames; }

    /** The server's name in each language the app shows. */
    public static class NodeNames {
        private String en;
        public String getEn() { return en; }
        public void setEn(String en) { this.en = en; }
        private String cn;
        public String getCn() { return cn; }
        public void setCn(String cn) { this.cn = cn; }
        private String fr;
        public String getFr() { return fr; }
        public void setFr(String fr) { this.fr = fr; }
        private String es;
        public String getEs() { return es; }
        public void setEs(String es) { this.es = es; }
        private String pt;
        public String getPt() { return pt; }
        public void setPt(String pt) { this.pt = pt; }
        private String sa;
        public String getSa() { return sa; }
        public void setSa(String sa) { this.sa = sa; }
        private String ir;
        public String getIr() { return ir; }
        public void setIr(String ir) { this.ir = ir; }
        /**
         * This id is one language's name for the server. It is unrelated to the server's own
         * cyv_id.
         */
        private String id;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        private String in;
        public String getIn() { return in; }
        public void setIn(String in) { this.in = in; }
    }
}
