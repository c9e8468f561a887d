/*
 * Request listing command sets, each pairing a service id with a list of command ids. The setters
 * return this for chaining, for example new CommandSet().setServiceId(1).setCommandList(ids).
 */
package com.hihonor.heartstudykit.api.connect;

import java.util.List;

public class SupportCommandRequest {
    public static final int RRI_TYPE = 0;

    public static final int SLEEP_TYPE = 1;

    public List<CommandSet> commandSetList;

    public List<CommandSet> getCommandSetList() {
        return this.commandSetList;
    }

    public SupportCommandRequest setCommandSetList(List<CommandSet> commandSetList) {
        this.commandSetList = commandSetList;
        return this;
    }

    public static class CommandSet {
        public Integer serviceId;

        public List<Integer> commandList;

        public List<Integer> getCommandList() {
            return this.commandList;
        }

        public Integer getServiceId() {
            return this.serviceId;
        }

        public CommandSet setCommandList(List<Integer> commandList) {
            this.commandList = commandList;
            return this;
        }

        /**
         * Takes a primitive int and autoboxes it into the Integer field, so getServiceId returns
         * null only when this setter was never called.
         */
        public CommandSet setServiceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }
    }
}
