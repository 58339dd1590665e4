/*
 * Matcher that accepts elements whose cached index is 3, 21 or 23; through BasePropertyHandler's
 * defaults it reports no properties of its own.
 */
package com.welvitro.testing;

import java.util.UUID;

class TypeMatchSupport extends BasePropertyHandler {
    private final int[] supportedTypes = new int[]{
            3,
            21,
            23
    };

    public TypeMatchSupport(){
        super(UUID.fromString("AF4DF9F6-AB9D-4e42-8684-C65B17384FA5"));
    }

    @Override
    public boolean matches(TestObject element) {
        // Linear scan over the three accepted indexes.
        int type = PageTreeBuilder.getCachedIndex(element);
        for(int i = 0; i < supportedTypes.length; i++){
            if(supportedTypes[i] == type){
                return true;
            }
        }
        return false;
    }
}
