package prj.chameleon.channelapi;

/**
 * Listens for account actions that the channel starts by itself, such as a switch of account.
 */
public interface IAccountActionListener {
}
