/*
 * Stand-in for Umeng push (com.umeng.message.common.inter.ITagManager): the result of a tag
 * operation.
 */
package com.umeng.message.common.inter;

public interface ITagManager {

    String SUCCESS = "ok";
    String FAIL = "fail";

    class Result {
        public String status;
        public String msg;
        public int remain;
        public long interval;
        public String errors;
        public long last_requestTime;

        public Result(String status, String msg, int remain) {
            this.status = status;
            this.msg = msg;
            this.remain = remain;
            this.last_requestTime = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "Result{status='" + status + "', msg='" + msg + "', remain=" + remain
                    + ", interval=" + interval + ", errors='" + errors + "', last_requestTime="
                    + last_requestTime + "}";
        }
    }
}
