/*
 * Groups the string and integer codes used by the consultation screens: session status, the reason
 * a session ended, business availability and the chat multimedia menu ids. Each constant stores
 * its code in a field, and callers compare against that field.
 */
package com.wellebex.interrogationnet.v1.enums;

/**
 * 网络问诊枚举
 *
 */
public class InterrogationnetEnums {

    public enum InterrogationnetConsStatus {
        NEW("NEW"), /*新建的会话*/
        CONSULTING("CONSULTING"), /*咨询中的会话*/
        FINISH("FINISH"), /*结束的会话*/
        EXPIRED("EXPIRED"), /*过期的会话*/
        EXC_CLOSE("EXC_CLOSE");/*异常关闭的会话*/

        InterrogationnetConsStatus(String status) {
            this.status = status;
        }

        public String status;
    }

    public enum ConsEndType {
        FINISH("FINISH"),           /*患者主动关闭*/
        NOT_SYMPTOMATIC("NOT_SYMPTOMATIC"), /*患者描述不对症*/
        MISSING_DATA("MISSING_DATA"),   /*患者资料缺项*/
        COMPLEX("COMPLEX"),       /*病情复杂*/
        EXPIRE("EXPIRE"),         /*超时过期*/
        POOL_IN("POOL_IN"),         /*转诊*/
        REFUNDED("REFUNDED"),       /*退款*/
        INVALID("INVALID");        /*无效*/
        private String name;

        ConsEndType(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Constant names here differ in case from their codes, e.g. Invalid holds "INVALID", so
     * compare with status rather than name().
     */
    public enum InterrogationnetConsBizStatus {
        Invalid("INVALID"),  //会话关闭
        Freeze("FREEZE"),    //资源冻结
        Normal("NORMAL");    //正常

        InterrogationnetConsBizStatus(String status) {
            this.status = status;
        }

        public String status;
    }

    //多媒体菜单项
    public enum InterrogationnetChatMenus {
        /**
         * Ids run 1 to 4 in declaration order and are read through getId().
         */
        CAMERA(1), PHOTO(2), COMMWORDS(3), DOCUMENT(4);
        private int id;

        InterrogationnetChatMenus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}
