package com.easemob.chat;

/** Stand-in for the Easemob chat SDK's message body (the SDK is not served): what a message carries. */
public abstract class MessageBody {
}
