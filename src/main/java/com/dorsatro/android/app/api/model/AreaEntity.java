/*
 * Holds a versioned area tree in which each Item nests child Items in son, to any depth; getData
 * never returns null.
 */
package com.dorsatro.android.app.api.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public class Data implements Serializable {
        public String version;
        public ArrayList<Item> area;

    }

    public class Item implements Serializable {
        public String _id;
        public String name;
        public ArrayList<Item> son;

        @Override
        public String toString() {
            return name;
        }

        /**
         * Throws if son is null or if position is outside 0..son.size()-1.
         */
        public Item get(int position){
            return son.get(position);
        }


    }
}
