// Stand-in for the closed ayeT-Studios publisher SDK: base type of the SDK's server answers (only used as a type by the app).
package com.ayetstudios.publishersdk.messages;

public class ResponseMessage {
}
