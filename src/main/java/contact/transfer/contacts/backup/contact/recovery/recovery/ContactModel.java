package contact.transfer.contacts.backup.contact.recovery.recovery;

/**
 * One raw contact as the tabs list it. deleted is "yes" or "no".
 */
public class ContactModel {
    String rawId;
    String contactId;
    String name;
    String deleted;

    public ContactModel(String rawId, String contactId, String name, String deleted) {
        this.rawId = rawId;
        this.contactId = contactId;
        this.name = name;
        this.deleted = deleted;
    }

    public String getConractRawId() {
        return rawId;
    }

    public String getContactContactId() {
        return contactId;
    }

    public String getContactName() {
        return name;
    }
}
