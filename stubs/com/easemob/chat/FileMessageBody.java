package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK's file bodies (the SDK is not served): the local file of an
 * image, voice, video or file message. The stand-in uploads nothing.
 */
public class FileMessageBody extends MessageBody {
    private final String localUrl;

    public FileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }
}
