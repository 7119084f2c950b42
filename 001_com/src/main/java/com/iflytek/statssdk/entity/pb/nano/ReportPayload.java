package com.iflytek.statssdk.entity.pb.nano;

/**
 * 上报协议的公共消息：请求头 Meta（含附件 Attachment 和扩展参数 Event）、响应头 Header2。
 */
public interface ReportPayload {

    public static final class Event extends com.google.protobuf.nano.MessageNano {
        private static volatile Event[] cache;

        public static Event[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new Event[0];
                }
            }
            return cache;
        }

        public String key; // tag 1
        public String value; // tag 2
        public String name; // tag 3

        public Event() {
            clear();
        }

        public Event clear() {
            key = "";
            value = "";
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (key != null && !key.equals("")) output.writeString(1, key);
            if (value != null && !value.equals("")) output.writeString(2, value);
            if (name != null && !name.equals("")) output.writeString(3, name);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (key != null && !key.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, key);
            if (value != null && !value.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, value);
            if (name != null && !name.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, name);
            return size;
        }

        @Override
        public Event mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: key = input.readString(); break;
                    case 18: value = input.readString(); break;
                    case 26: name = input.readString(); break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static Event parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Event(), data);
        }

        public static Event parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Event().mergeFrom(input);
        }
    }

    public static final class Attachment extends com.google.protobuf.nano.MessageNano {
        private static volatile Attachment[] cache;

        public static Attachment[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new Attachment[0];
                }
            }
            return cache;
        }

        public String contentType; // tag 1
        public String length; // tag 2
        public byte[] data; // tag 3

        public Attachment() {
            clear();
        }

        public Attachment clear() {
            contentType = "";
            length = "";
            data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (contentType != null && !contentType.equals("")) output.writeString(1, contentType);
            if (length != null && !length.equals("")) output.writeString(2, length);
            if (data != null && data.length > 0) output.writeBytes(3, data);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (contentType != null && !contentType.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, contentType);
            if (length != null && !length.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, length);
            if (data != null && data.length > 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(3, data);
            return size;
        }

        @Override
        public Attachment mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: contentType = input.readString(); break;
                    case 18: length = input.readString(); break;
                    case 26: data = input.readBytes(); break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static Attachment parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Attachment(), data);
        }

        public static Attachment parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Attachment().mergeFrom(input);
        }
    }

    public static final class Meta extends com.google.protobuf.nano.MessageNano {
        private static volatile Meta[] cache;

        public static Meta[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new Meta[0];
                }
            }
            return cache;
        }

        public String channel; // tag 1
        public String appId; // tag 2
        public String uid; // tag 3
        public String deviceId; // tag 4
        public String processName; // tag 5
        public String subscriberId; // tag 6
        public String osType; // tag 7
        public String deviceInfo; // tag 8
        public String appVersion; // tag 9
        public String phoneNo; // tag 10
        public String cpuInfo; // tag 11
        public String androidId; // tag 12
        public String cellInfo; // tag 13
        public String networkType; // tag 14
        public String clientIp; // tag 15
        public Attachment[] attachments; // tag 16, repeated
        public Event[] events; // tag 17, repeated

        public Meta() {
            clear();
        }

        public Meta clear() {
            channel = "";
            appId = "";
            uid = "";
            deviceId = "";
            processName = "";
            subscriberId = "";
            osType = "";
            deviceInfo = "";
            appVersion = "";
            phoneNo = "";
            cpuInfo = "";
            androidId = "";
            cellInfo = "";
            networkType = "";
            clientIp = "";
            attachments = Attachment.emptyArray();
            events = Event.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (channel != null && !channel.equals("")) output.writeString(1, channel);
            if (appId != null && !appId.equals("")) output.writeString(2, appId);
            if (uid != null && !uid.equals("")) output.writeString(3, uid);
            if (deviceId != null && !deviceId.equals("")) output.writeString(4, deviceId);
            if (processName != null && !processName.equals("")) output.writeString(5, processName);
            if (subscriberId != null && !subscriberId.equals("")) output.writeString(6, subscriberId);
            if (osType != null && !osType.equals("")) output.writeString(7, osType);
            if (deviceInfo != null && !deviceInfo.equals("")) output.writeString(8, deviceInfo);
            if (appVersion != null && !appVersion.equals("")) output.writeString(9, appVersion);
            if (phoneNo != null && !phoneNo.equals("")) output.writeString(10, phoneNo);
            if (cpuInfo != null && !cpuInfo.equals("")) output.writeString(11, cpuInfo);
            if (androidId != null && !androidId.equals("")) output.writeString(12, androidId);
            if (cellInfo != null && !cellInfo.equals("")) output.writeString(13, cellInfo);
            if (networkType != null && !networkType.equals("")) output.writeString(14, networkType);
            if (clientIp != null && !clientIp.equals("")) output.writeString(15, clientIp);
            if (attachments != null) {
                for (Attachment element : attachments) {
                    if (element != null) output.writeMessage(16, element);
                }
            }
            if (events != null) {
                for (Event element : events) {
                    if (element != null) output.writeMessage(17, element);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (channel != null && !channel.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, channel);
            if (appId != null && !appId.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, appId);
            if (uid != null && !uid.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, uid);
            if (deviceId != null && !deviceId.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, deviceId);
            if (processName != null && !processName.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, processName);
            if (subscriberId != null && !subscriberId.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, subscriberId);
            if (osType != null && !osType.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, osType);
            if (deviceInfo != null && !deviceInfo.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, deviceInfo);
            if (appVersion != null && !appVersion.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, appVersion);
            if (phoneNo != null && !phoneNo.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, phoneNo);
            if (cpuInfo != null && !cpuInfo.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, cpuInfo);
            if (androidId != null && !androidId.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, androidId);
            if (cellInfo != null && !cellInfo.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13, cellInfo);
            if (networkType != null && !networkType.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(14, networkType);
            if (clientIp != null && !clientIp.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(15, clientIp);
            if (attachments != null) {
                for (Attachment element : attachments) {
                    if (element != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(16, element);
                }
            }
            if (events != null) {
                for (Event element : events) {
                    if (element != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(17, element);
                }
            }
            return size;
        }

        @Override
        public Meta mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: channel = input.readString(); break;
                    case 18: appId = input.readString(); break;
                    case 26: uid = input.readString(); break;
                    case 34: deviceId = input.readString(); break;
                    case 42: processName = input.readString(); break;
                    case 50: subscriberId = input.readString(); break;
                    case 58: osType = input.readString(); break;
                    case 66: deviceInfo = input.readString(); break;
                    case 74: appVersion = input.readString(); break;
                    case 82: phoneNo = input.readString(); break;
                    case 90: cpuInfo = input.readString(); break;
                    case 98: androidId = input.readString(); break;
                    case 106: cellInfo = input.readString(); break;
                    case 114: networkType = input.readString(); break;
                    case 122: clientIp = input.readString(); break;
                    case 130: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 130);
                        int i = attachments == null ? 0 : attachments.length;
                        Attachment[] newArray = new Attachment[i + arrayLength];
                        if (i != 0) System.arraycopy(attachments, 0, newArray, 0, i);
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Attachment();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Attachment();
                        input.readMessage(newArray[i]);
                        attachments = newArray;
                        break;
                    }
                    case 138: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 138);
                        int i = events == null ? 0 : events.length;
                        Event[] newArray = new Event[i + arrayLength];
                        if (i != 0) System.arraycopy(events, 0, newArray, 0, i);
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Event();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Event();
                        input.readMessage(newArray[i]);
                        events = newArray;
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static Meta parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Meta(), data);
        }

        public static Meta parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Meta().mergeFrom(input);
        }
    }

    public static final class Header2 extends com.google.protobuf.nano.MessageNano {
        private static volatile Header2[] cache;

        public static Header2[] emptyArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) cache = new Header2[0];
                }
            }
            return cache;
        }

        public String retCode; // tag 1
        public String retDesc; // tag 2
        public Event[] extras; // tag 3, repeated

        public Header2() {
            clear();
        }

        public Header2 clear() {
            retCode = "";
            retDesc = "";
            extras = Event.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (retCode != null && !retCode.equals("")) output.writeString(1, retCode);
            if (retDesc != null && !retDesc.equals("")) output.writeString(2, retDesc);
            if (extras != null) {
                for (Event element : extras) {
                    if (element != null) output.writeMessage(3, element);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (retCode != null && !retCode.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, retCode);
            if (retDesc != null && !retDesc.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, retDesc);
            if (extras != null) {
                for (Event element : extras) {
                    if (element != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
            return size;
        }

        @Override
        public Header2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: retCode = input.readString(); break;
                    case 18: retDesc = input.readString(); break;
                    case 26: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = extras == null ? 0 : extras.length;
                        Event[] newArray = new Event[i + arrayLength];
                        if (i != 0) System.arraycopy(extras, 0, newArray, 0, i);
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Event();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Event();
                        input.readMessage(newArray[i]);
                        extras = newArray;
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static Header2 parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Header2(), data);
        }

        public static Header2 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Header2().mergeFrom(input);
        }
    }
}
