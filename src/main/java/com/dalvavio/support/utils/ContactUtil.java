/*
 * Builds EaseUser chat contacts from profile, beautician and customer records, and resolves a chat
 * username of the form id_type by fetching the matching profile. getContactAsync splits the name
 * and picks the shopkeeper, beautician or customer API for type 1, 2 or 3. ContactCallback then
 * turns the returned profile into a contact and hands it to a ContactListener. Every contact
 * passes through getContact, which sets the nickname, a 100×100 avatar URL and an index letter
 * taken from the pinyin of the first character. The API services sit in a holder class and are
 * created on first use.
 */
package com.dalvavio.support.utils;

import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.util.HanziToPinyin;
import com.dalvavio.support.MNJLibraryInitializer;

import io.swagger.client.api.BeauticianApi;
import io.swagger.client.api.CustomerApi;
import io.swagger.client.api.ShopkeeperApi;
import io.swagger.client.model.Beautician;
import io.swagger.client.model.BeauticianProfile;
import io.swagger.client.model.CustomerItem;
import io.swagger.client.model.Profile;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactUtil {
    /**
     * Only the name "admin" yields a user, whose avatar field holds the two resource values joined
     * by an underscore, such as 12_34; any other name gives null.
     */
    public static EaseUser getAdminContact(String username, Integer activityResource, Integer newsResource){
        EaseUser user=null;
        if ("admin".equals(username)) {
            user = new EaseUser(username);
            user.setAvatar(activityResource+"_"+newsResource);
        }
        return user;
    }

    public static void getContactAsync(String username, final ContactListener contactListener){
        // Example: "42_2" fetches beautician profile 42. A name without exactly one underscore, or
        // with an unknown type, does nothing and the listener is never called; a non-numeric id
        // throws NumberFormatException.
        String[] token=username.split("_");
        if (token.length == 2) {
            String tagetId = token[0];
            String tagetType = token[1];
            if("1".equals(tagetType)){
                getShopkeeperApi().getShopkeeperProfile(Integer.parseInt(tagetId), new ContactCallback(username, contactListener));
            }else if("2".equals(tagetType)){
                getBeauticianApi().getBeauticianProfile(Integer.parseInt(tagetId), new ContactCallback(username, contactListener));

            }else if("3".equals(tagetType)){
                getCustomerApi().getCustomerProfile(Integer.parseInt(tagetId), new ContactCallback(username, contactListener));
            }
        }
    }

    private static CustomerApi getCustomerApi(){
        return ApiHoler.customerApi;
    }
    private static BeauticianApi getBeauticianApi(){
        return ApiHoler.beauticianApi;
    }

    private static ShopkeeperApi getShopkeeperApi(){
        return ApiHoler.shopkeeperApi;
    }

    /**
     * The three services are created when ApiHoler is first touched, on the first API call, not
     * when ContactUtil loads.
     */
    private static class ApiHoler{
        private static CustomerApi customerApi= MNJLibraryInitializer.getInstance().getApiClient().createService(CustomerApi.class);
        private static BeauticianApi beauticianApi= MNJLibraryInitializer.getInstance().getApiClient().createService(BeauticianApi.class);
        private static ShopkeeperApi shopkeeperApi=MNJLibraryInitializer.getInstance().getApiClient().createService(ShopkeeperApi.class);
    }


    private static class ContactCallback<T> implements Callback<T>{

        private String username;
        private ContactListener contactListener;
        public ContactCallback(String username,ContactListener contactListener) {
            this.username=username;
            this.contactListener=contactListener;
        }

        @Override
        public void success(T t, Response response) {
            Profile profile=null;
            // A Profile is used as is and a BeauticianProfile is unwrapped; any other type leaves
            // profile null and the listener is not called.
            if(t instanceof Profile){
                profile=(Profile)t;
            }else if(t instanceof BeauticianProfile){
                profile=((BeauticianProfile)t).getProfile();
            }
            if (profile != null) {
                // Overwrites the chat id with the requested username, so the contact's username
                // matches what the caller asked for.
                profile.setChatId(username);
                EaseUser user = getContactByProfile(profile);
                contactListener.onLoaded(user);
            }
        }

        /**
         * On failure nothing is reported to the listener.
         */
        @Override
        public void failure(RetrofitError error) {

        }
    }


    public static EaseUser getContact(String username,String userName,String avatorId) {
        EaseUser user=null;
        // A null or empty username returns null before any other field is read.
        if (username != null && !TextUtils.isEmpty(username) ) {
            user = new EaseUser(username);
            user.setNick(userName);
            if (avatorId != null && !TextUtils.isEmpty(avatorId)) {
                user.setAvatar(ImageUtil.getImgURL(avatorId, 100, 100));
            }
        }else{
            return null;
        }

        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        // The index letter comes from the first character of the nick, or of the username when the
        // nick is empty, run through HanziToPinyin, taking the first letter of its first token and
        // upper-casing it.
        user.setInitialLetter(((HanziToPinyin.Token) HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0)).target.substring(0, 1).toUpperCase());
        char header = user.getInitialLetter().toLowerCase().charAt(0);
        // Anything outside a-z after lower-casing, such as a digit, becomes "#".
        if (header < 'a' || header > 'z') {
            user.setInitialLetter("#");
        }
        return user;
    }

    public static EaseUser getContactByProfile(Profile profile){
        return getContact(profile.getChatId(),profile.getName(),profile.getHead());
    }

    public static EaseUser getBeauticianContact(Beautician beautician){
        String username=beautician.getChatId();
        if(username==null||TextUtils.isEmpty(username)){
            // Without a chat id the username is built as id_2, the beautician type that
            // getContactAsync recognizes.
            username=beautician.getId()+"_2";
        }
        return getContact(username,beautician.getName(),beautician.getImgId());
    }

    public static EaseUser getCustomerContact(CustomerItem customer){
        String username=customer.getChatId();
        if(username==null||TextUtils.isEmpty(username)){
            // Likewise builds id_3 for customers; a null image id is passed as null rather than
            // turned into the string "null".
            username=customer.getId()+"_3";
        }
        return getContact(username,customer.getName(),customer.getImgId()==null?null:customer.getImgId()+"");
    }

    public interface ContactListener{
        void onLoaded(EaseUser user);
    }
}
