/*
 * Sends app analytics events to Firebase Analytics and Facebook App Events through one shared
 * singleton whose loggers are static. `initialize` must run first: it creates both loggers and
 * turns off the debug flag, and until then every event method returns without logging. Event
 * methods build a Bundle keyed by `AZParam` constant names. The `AZEvent` overload of
 * `eventCustom` copies that bundle once per provider, renaming those keys to each provider's names
 * before logging. The `String` overload sends the name and bundle to both providers unchanged.
 */
package br.com.valridex.azlib.services;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.valridex.azlib.pojo.Casa;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;

public class AZAnalytics {
    /**
     * Set only by `initialize`; it stays null until then, which is why every logging path checks
     * `isDebug` first.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static AppEventsLogger mFBAnalytics;

    /**
     * Starts true so that calls made before `initialize` are dropped instead of reaching null
     * loggers; nothing in this class sets it back to true.
     */
    private static boolean isDebug = true;

    private static AZAnalytics instance;

    protected AZAnalytics() {
    }

    /**
     * Lazily creates one shared instance; since the loggers are static, any instance would log to
     * the same providers.
     */
    public static AZAnalytics getInstance(){
        if (instance == null){
            instance = new AZAnalytics();
        }
        return instance;
    }
    public enum Provider{
        FIREBASE,
        FACEBOOK,
    }
    public static void initialize(Application application){
        FacebookSdk.sdkInitialize(application.getApplicationContext());
        AppEventsLogger.activateApp(application); // Set up the Facebook Analytics SDK
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
        mFBAnalytics = AppEventsLogger.newLogger(application.getBaseContext());

        // Flipped only after both loggers exist, so the guard in `eventCustom` never lets a call
        // through to an unset logger.
        isDebug = false;
    }


    public enum AZEvent {
        CONTENT,
        BEGIN_CHECKOUT,
        ECOMMERCE_PURCHASE,
        LOGIN,
        SIGNUP,
        SEARCH;
        /**
         * Maps each event to the provider's own event name; purchases on Facebook are not logged
         * under this name but through `logPurchase` in `eventCustom`.
         */
        public String get(Provider provider){
            switch (provider){
                case FIREBASE:
                    switch (this){
                        case LOGIN:
                            return FirebaseAnalytics.Event.LOGIN;
                        case SIGNUP:
                            return FirebaseAnalytics.Event.SIGN_UP;
                        case SEARCH:
                            return FirebaseAnalytics.Event.SEARCH;
                        case CONTENT:
                            return FirebaseAnalytics.Event.SELECT_CONTENT;
                        case BEGIN_CHECKOUT:
                            return FirebaseAnalytics.Event.BEGIN_CHECKOUT;
                        case ECOMMERCE_PURCHASE:
                            return FirebaseAnalytics.Event.ECOMMERCE_PURCHASE;
                    }
                    break;
                case FACEBOOK:
                    switch (this){
                        case LOGIN:
                            return "login";
                        case SIGNUP:
                            return "sign_up";
                        case SEARCH:
                            return AppEventsConstants.EVENT_NAME_SEARCHED;
                        case CONTENT:
                            return AppEventsConstants.EVENT_NAME_VIEWED_CONTENT;
                        case BEGIN_CHECKOUT:
                            return AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT;
                        case ECOMMERCE_PURCHASE:
                            return "fb_mobile_purchase";
                    }
                    break;
            }
            return "";
        }
    }

    public enum AZParam {
        CONTENT_ID,
        CONTENT_NAME,
        CONTENT_CATEGORY,
        CONTENT_TYPE,
        SEARCH,
        SIGN_UP_METHOD,
        PRODUCT_ID,
        PRODUCT_TYPE,
        PRODUCT_NAME,
        CURRENCY,
        PRICE,
        VALUE,
        QUANTITY,
        ;

        /**
         * Several constants share a provider key: `CONTENT_ID` and `PRODUCT_ID` both give the item
         * id key, as do the `NAME` and `TYPE` pairs, so a bundle holding both members of a pair
         * keeps whichever is copied last.
         */
        public String get(Provider provider){
            switch (provider){
                case FIREBASE:
                    switch (this){
                        case CONTENT_ID:
                        case PRODUCT_ID:
                            return FirebaseAnalytics.Param.ITEM_ID;
                        case CONTENT_NAME:
                        case PRODUCT_NAME:
                            return FirebaseAnalytics.Param.ITEM_NAME;
                        case CONTENT_CATEGORY:
                            return FirebaseAnalytics.Param.ITEM_CATEGORY;
                        case CONTENT_TYPE:
                        case PRODUCT_TYPE:
                            return FirebaseAnalytics.Param.CONTENT_TYPE;
                        case SEARCH:
                            return FirebaseAnalytics.Param.SEARCH_TERM;
                        case SIGN_UP_METHOD:
                            return FirebaseAnalytics.Param.SIGN_UP_METHOD;
                        case CURRENCY:
                            return FirebaseAnalytics.Param.CURRENCY;
                        case PRICE:
                            return FirebaseAnalytics.Param.PRICE;
                        case QUANTITY:
                            return FirebaseAnalytics.Param.QUANTITY;
                        case VALUE:
                            return FirebaseAnalytics.Param.VALUE;
                    }
                    break;
                case FACEBOOK:
                    switch (this){
                        case CONTENT_ID:
                        case PRODUCT_ID:
                            return AppEventsConstants.EVENT_PARAM_CONTENT_ID;
                        case CONTENT_NAME:
                        case PRODUCT_NAME:
                            return "item_name";
                        case CONTENT_CATEGORY:
                            return "item_category";
                        case CONTENT_TYPE:
                        case PRODUCT_TYPE:
                            return AppEventsConstants.EVENT_PARAM_CONTENT_TYPE;
                        case SEARCH:
                            return AppEventsConstants.EVENT_PARAM_SEARCH_STRING;
                        case SIGN_UP_METHOD:
                            return AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD;
                        case CURRENCY:
                            return AppEventsConstants.EVENT_PARAM_CURRENCY;
                        case PRICE:
                            return "price";
                        case QUANTITY:
                            return AppEventsConstants.EVENT_PARAM_NUM_ITEMS;
                        case VALUE:
                            return "value";
                    }
                    break;
            }
            return "";
        }
    }
    /**
     * EVENTS
     */

    public void eventAppError(String id, String description){
        // Keys are `AZParam` names, but the `String` overload of `eventCustom` does no renaming,
        // so providers receive literal keys such as "CONTENT_TYPE" for this event.
        Bundle params = new Bundle();
        params.putString(AZParam.CONTENT_TYPE.name(),"error");
        params.putString(AZParam.CONTENT_ID.name(),id);
        params.putString(AZParam.CONTENT_NAME.name(),description);
        params.putString("description",description);
        eventCustom("app_error",params);
    }

    public void eventBeginCheckout(String type, String id){
        Bundle params = new Bundle();
        params.putString(AZParam.CONTENT_TYPE.name(),type);
        params.putString(AZParam.CONTENT_ID.name(),id);
        // Currency is fixed to Brazilian real for every checkout event.
        params.putString(AZParam.CURRENCY.name(),"BRL");
        eventCustom(AZEvent.BEGIN_CHECKOUT,params);
    }

    /**
     *
     * @param event is one of AZEvent values
     * @param params should use AZParam keys
     */
    public void eventCustom(AZEvent event, Bundle params){
        // Skips all providers while `initialize` has not run.
        if ( isDebug )
            return;

        // Each provider gets a fresh bundle because the same logical key maps to different names
        // per provider.
        for(Provider provider : Provider.values()){
            Bundle bundleP = new Bundle();
            // Keys equal to an `AZParam` name are renamed for this provider; any other key, such
            // as "login", passes through as is. For example, "SEARCH" becomes Firebase's search
            // term key on the first pass and Facebook's search string key on the second.
            for (String key : params.keySet()){
                Object objectP = params.get(key);
                //MAP PARAM KEY
                for (AZParam param : AZParam.values()){
                    if (key.equals(param.name())){
                        key = param.get(provider);
                        break;
                    }
                }

                // Keeps int, long, double and boolean values typed; every other value, including
                // floats, is stored as its string form, so a null value becomes "null".
                if (objectP instanceof Integer){
                    bundleP.putInt(key, Integer.valueOf(objectP.toString()));
                }else if (objectP instanceof Long){
                    bundleP.putLong(key, Long.valueOf(objectP.toString()));
                }else if (objectP instanceof Double){
                    bundleP.putDouble(key, Double.valueOf(objectP.toString()));
                }else if (objectP instanceof Boolean){
                    bundleP.putBoolean(key, Boolean.valueOf(objectP.toString()));
                }else {
                    bundleP.putString(key, String.valueOf(objectP));
                }
            }
            switch (provider){
                case FIREBASE:
                    mFirebaseAnalytics.logEvent(event.get(Provider.FIREBASE), bundleP);
                    break;
                case FACEBOOK:
                    // Purchases use `logPurchase`, reading the amount from the Facebook "value"
                    // key with `getDouble`, which yields 0.0 when the key is missing or not a
                    // Double, so `VALUE` must be put as a double. With no `CURRENCY` key,
                    // `getString` returns null and `Currency.getInstance` throws
                    // NullPointerException.
                    if (event.equals(AZEvent.ECOMMERCE_PURCHASE)){
                        BigDecimal amount = BigDecimal.valueOf(bundleP.getDouble(AZParam.VALUE.get(Provider.FACEBOOK)));
                        Currency currency = Currency.getInstance(bundleP.getString(AZParam.CURRENCY.get(Provider.FACEBOOK)));
                        mFBAnalytics.logPurchase(amount,currency,bundleP);
                    }else{
                        mFBAnalytics.logEvent(event.get(Provider.FACEBOOK),bundleP);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the event name and caller's bundle unchanged to both providers, with no key renaming
     * and no purchase handling.
     */
    public void eventCustom(String event, Bundle params){
        if ( isDebug )
            return;

        mFirebaseAnalytics.logEvent(event, params);
        mFBAnalytics.logEvent(event,params);
    }

    /**
     * @param params should use AZParam keys; the currency is set to BRL
     */
    public void eventEcommercePurchase(Bundle params){
        // Copies the mappings so that adding the currency does not alter the caller's bundle.
        Bundle param = new Bundle(params);
        param.putString(AZParam.CURRENCY.name(),"BRL");
        eventCustom(AZEvent.ECOMMERCE_PURCHASE, param);
    }

    /**
     * Logged under a raw event name, so `paramsCasa` keys like "SIGN_UP_METHOD" reach providers
     * unrenamed.
     */
    public void eventInsertCasa(Casa casa) {
        eventCustom("insert_casa", paramsCasa(casa));
    }

    public void eventRemoveCasa(Casa casa) {
        eventCustom("remove_casa", paramsCasa(casa));
    }

    /**
     * Screen views are logged as the content event, with the screen name used as both content name
     * and id.
     */
    public void eventScreenView(String name){
        Bundle params = new Bundle();
        params.putString(AZParam.CONTENT_TYPE.name(), "screen");
        params.putString(AZParam.CONTENT_NAME.name(), name);
        params.putString(AZParam.CONTENT_ID.name(), name);

        eventCustom(AZEvent.CONTENT, params);
    }

    /**
     * Goes through the mapped path, so `SIGN_UP_METHOD` becomes each provider's sign-up or
     * registration method key.
     */
    public void eventSignUp(Casa casa) {
        eventCustom(AZEvent.SIGNUP, paramsCasa(casa));
    }

    public void eventUpdateCasa(Casa casa) {
        eventCustom("update_casa", paramsCasa(casa));
    }

    /**
     * PRIVATE METHODS
     */

    private Bundle paramsCasa(Casa casa){
        // Builds the shared parameters for every `Casa` event; `casa` must be non-null since its
        // getters are called directly.
        Bundle bundle = new Bundle();
        bundle.putString(AZParam.SIGN_UP_METHOD.name(), "servidor_local");
        bundle.putString("login", casa.getLogin());
        bundle.putLong("id",casa.getId());

        // Description and content id are added only when the description is non-empty; otherwise
        // the event carries no content id.
        if (!TextUtils.isEmpty(casa.getDescricao())) {
            bundle.putString("descricao", casa.getDescricao());
            bundle.putString(AZParam.CONTENT_ID.name(), casa.getDescricao());
        }
        bundle.putString(AZParam.CONTENT_TYPE.name(), "casa");
        bundle.putString("ip",casa.getIp());
        return bundle;
    }
}
