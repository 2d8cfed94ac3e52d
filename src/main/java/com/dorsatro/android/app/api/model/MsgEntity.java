/*
 * Holds a page of messages; Data's own list field is also named data.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.List;

public class MsgEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String begin_id;
        public List<MsgItem> data;
        public boolean has_more;

    }

    public class MsgItem implements Serializable {
        public String _id;
        public String created_at;
        public String description;
        public String title;
        public String is_read;
        public String user_id;
        public String updated_at;
        public String jump;

        /**
         * A message counts as read only when is_read is "2"; null or any other value counts as
         * unread.
         */
        public boolean isRead(){

            return "2".equals(is_read);
        }

        /**
         * Changes only this local object; after the call, isRead returns true.
         */
        public void markRead(){

            is_read = "2";
        }
    }

}
