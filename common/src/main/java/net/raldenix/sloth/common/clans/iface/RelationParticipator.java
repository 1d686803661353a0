package net.raldenix.sloth.common.clans.iface;

/**
 * A clan or player that can be described as another one sees it.
 */
public interface RelationParticipator {

    String describeTo(RelationParticipator that, boolean ucfirst);

    String describeTo(RelationParticipator that);
}
