package com.dalvavio.support.common;

/**
 * Keys under which presenters hand results to their views, and the shared values the screens use.
 */
public class Constants {

    public enum REQUEST_TYPE {
        LOGIN, REGISTER, GET_CAPTCHA_BY_PHONE, GET_TOKEN_BY_CAPTCHA, RESET_PWD, UPDATE_PWD, PROFILE,
        MODIFY_PROFILE, OPINION_FEED_BACK, CREATE_APPOINTMENT, CANCEL_APPOINTMENT, COMMENT,
        COMPLETE_ORDER, ADD_WORKSUMMARY, SUBMIT_IMAGE
    }

    public static class DATASET_TYPE {
        public enum BEAUTICIAN_API {
            getBeauticianProfile, modifyBeauticianProfile, getSchedulerById, modifySchedulerById,
            CustomersByBeautician, AllOrdersByBeautician, FinishedOrdersByBeautician,
            OngoingOrdersByBeautician
        }

        public enum CITY_API {
            GetOnlineCity
        }
    }

    public enum BONUS_TYPE {
        BONUS_BY_AVAILABLE, BONUS_BY_HISTORY
    }

    /** Order states as the server sends them: the constant's own name. */
    public enum ORDER_STATE {
        PAYED, NEED_REFUND, SERVICE_COMPLETED, WAIT_FOR_PAY, CANCELLED, DONE, CLOSED;

        public String getValue() {
            return name();
        }
    }
}
