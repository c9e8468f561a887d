/*
 * Result holder that lists command sets, each pairing a service id with its command ids. The outer
 * setter returns this for chaining. The nested result type has only getters, so its public fields
 * are filled by direct assignment.
 */
package com.hihonor.heartstudykit.api.connect;

import java.util.List;

public class SupportCommand {
    public List<CommandSetResult> commandSetResultList;

    public List<CommandSetResult> getCommandSetResultList() {
        return commandSetResultList;
    }

    public SupportCommand setCommandSetResultList(List<CommandSetResult> commandSetResultList) {
        this.commandSetResultList = commandSetResultList;
        return this;
    }

    public static class CommandSetResult {
        public Integer serviceId;

        public List<Integer> commandList;

        public List<Integer> getCommandList() {
            return this.commandList;
        }

        public Integer getServiceId() {
            return this.serviceId;
        }
    }
}
