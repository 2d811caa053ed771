/*
 * Exercises the small ORM behind Ioc's database. Entity classes are mapped to tables by their
 * fields, saved, found through Selector conditions, updated and deleted by their key. A raw SQL
 * query is mapped onto a plain row class by column label. Both tests share the database from the
 * Ioc holder, so each one uses its own id values to find rows.
 */
package com.wellebex.core.db;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.annotation.Id;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.table.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    public static class Contact {
        @Id
        private int localId;
        private long id;
        private String name;
        private boolean muted;

        public Contact() {
        }

        Contact(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Its table name is checked below: the canonical class name with each dot replaced by an
     * underscore.
     */
    public static class Message {
        private Long id;
        private int contactId;
        private String msg;
        private String isRead;

        public Message() {
        }

        Message(int contactId, String msg, String isRead) {
            this.contactId = contactId;
            this.msg = msg;
            this.isRead = isRead;
        }
    }

    /** A row of the raw query below; not a table. */
    public static class ContactRow {
        /**
         * The field names match the raw query's column labels, which is how the row's values are
         * filled in.
         */
        private int localId;
        private String name;
        private int unReadNum;

        public ContactRow() {
        }
    }

    @Test
    public void savedEntityIsFoundUpdatedAndDeletedByItsKey() {
        DbUtils db = Ioc.getIoc().getDb();
        Contact first = new Contact(500L, "Dr. Wang");
        // Both saveBindingId and save are expected to set a nonzero localId on the object they
        // store, and the two must differ.
        db.saveBindingId(first);
        Contact second = new Contact(501L, "Dr. Li");
        db.save(second);
        assertNotEquals(0, first.localId);
        assertNotEquals(first.localId, second.localId);

        Selector selector = Selector.from(Contact.class);
        selector.where("id", "=", 501L);
        Contact found = db.findFirst(selector);
        assertEquals(second.localId, found.localId);
        assertEquals("Dr. Li", found.name);

        found.name = "Dr. Li Ming";
        found.muted = true;
        db.update(found);
        // This lookup goes by localId, the key that update writes through. The first row, still
        // unchanged afterwards, shows the update touched only this one.
        Contact updated = db.findFirst(Selector.from(Contact.class).where("localId", "=", found.localId));
        assertEquals("Dr. Li Ming", updated.name);
        assertEquals(true, updated.muted);
        assertEquals("Dr. Wang", ((Contact) db.findFirst(Selector.from(Contact.class).where("id", "=", 500L))).name);

        db.delete(updated);
        assertNull(db.findFirst(Selector.from(Contact.class).where("id", "=", 501L)));
        db.deleteAll(Contact.class);
        // With no condition and select("*"), the lookup finds nothing once deleteAll has emptied
        // the table.
        assertNull(db.findFirst(Selector.from(Contact.class).select("*")));
    }

    @Test
    public void rawQueryRowsAreMappedByColumnLabel() {
        DbUtils db = Ioc.getIoc().getDb();
        Contact contact = new Contact(7L, "Hospital");
        db.save(contact);
        db.save(new Message(contact.localId, "a", "0"));
        db.save(new Message(contact.localId, "b", "0"));
        db.save(new Message(contact.localId, "c", "1"));
        String contacts = Table.get(Contact.class).getTableName();
        // The table name is built by hand so the raw SQL can use it, and the next line checks it
        // against Table. For example, com.wellebex.core.db.DbUtilsTest.Message becomes
        // com_wellebex_core_db_DbUtilsTest_Message.
        String messages = Message.class.getCanonicalName().replaceAll("\\.", "_");
        assertEquals("com_wellebex_core_db_DbUtilsTest_Message", Table.get(Message.class).getTableName());

        // The subquery counts each contact's messages whose isRead is '0'. Two of the three saved
        // have '0', so unReadNum is 2 for the single contact.
        List<ContactRow> rows = db.findAll("SELECT a.localId, a.name, (SELECT count(*) FROM " + messages
                + " d WHERE d.contactId = a.localId AND d.isRead = '0') unReadNum FROM " + contacts + " a",
                ContactRow.class, Contact.class, Message.class);
        assertEquals(1, rows.size());
        assertEquals(contact.localId, rows.get(0).localId);
        assertEquals("Hospital", rows.get(0).name);
        assertEquals(2, rows.get(0).unReadNum);

        // execNonQuery runs SQL that returns no rows. After it, the count query gives a single row
        // with unReadNum 0.
        db.execNonQuery("update " + messages + " set isRead = '1'");
        rows = db.findAll("SELECT count(*) unReadNum FROM " + messages + " WHERE isRead = '0'", ContactRow.class);
        assertEquals(0, rows.get(0).unReadNum);
    }
}
