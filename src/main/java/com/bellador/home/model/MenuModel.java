/*
 * Builds a fixed, in-memory catalog of image choices grouped into six categories, backed entirely
 * by Android drawable resource ids. The constructor fills the public menuItems list with six
 * MenuItem objects whose menuId runs 1 to 6 in list order. Each MenuItem carries its own ordered
 * list of SubMenu entries, and each entry pairs two drawable ids. Every entry is created inside
 * the constructor, so the catalog is complete as soon as construction returns. Both levels of list
 * are public and mutable, so any caller holding the model sees changes made through any other
 * reference to it.
 */
package com.bellador.home.model;

import com.talrovia.magicSantaApp.R;

import java.util.ArrayList;

/**
 * MenuItem and SubMenu are inner (non-static) classes, so each instance needs an enclosing
 * MenuModel. The constructor supplies one implicitly through this. Code outside the class would
 * have to write model.new MenuItem() or model.new SubMenu().
 */
public class MenuModel {
    /**
     * One category: a numeric id plus its ordered image entries. It has no constructor of its own,
     * so the outer constructor assigns both public fields directly after creating it.
     */
    public class MenuItem {
        /**
         * Category number, assigned by hand in the constructor. Because the six groups are
         * appended in ascending order, menuId always equals list index plus one:
         * menuItems.get(2).menuId is 3, which is the accessories group.
         */
        public int menuId;
        /**
         * Created eagerly with the object, so the constructor can call add on a brand-new MenuItem
         * with no null check. Entries keep insertion order, and that order is the only thing that
         * separates one entry from another within a group.
         */
        public ArrayList<SubMenu> subMenuArrayList = new ArrayList<>();
    }

    /**
     * One selectable entry holding a pair of drawable ids plus an id and a name. Only the two
     * image fields are public; subMenuId and itemName are package-private.
     */
    public class SubMenu {
        /**
         * The constructor sets this to 1 for all 60 entries, so it never tells entries apart. Code
         * that needs to identify an entry has to use its position in subMenuArrayList together
         * with the owning menuId.
         */
        int subMenuId;
        /**
         * The constructor assigns the same literal to every entry, so the image ids, not this
         * field, are what differ between entries.
         */
        String itemName;
        /**
         * An Android resource id from the generated R.drawable class, not decoded pixels. It is a
         * plain int that has to be resolved through the app's resources before anything can be
         * drawn.
         */
        public int imageResourceId;
        /**
         * Second id of the pair. In every entry the constructor pairs a drawable with the one
         * whose resource name adds an a suffix. For example, mustache1 is paired with mustache1a,
         * and dress_1a is paired with dress_1aa.
         */
        public int imageResourceIda;

    }

    /**
     * Java runs field initializers before the constructor body, so this list already exists when
     * the constructor starts appending to it. After construction it holds exactly six groups, and
     * index i holds the group with menuId i + 1.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();

    /**
     * Allocates 60 SubMenu entries in total: 13, 10, 11, 9, 8 and 9 for menuId 1 through 6. Every
     * call builds a fresh set of objects, so two MenuModel instances never share a MenuItem or
     * SubMenu, and an edit to one model does not show in another.
     */
    public MenuModel() {
        // mustache
        MenuItem menuItem = new MenuItem();
        menuItem.menuId = 1;
        // subMenuItem is a single local variable reused for every entry, so each block must begin
        // with new SubMenu(). The list's add stores the reference, not a copy. If a block assigned
        // fields without creating a new object, it would overwrite an entry already in the list,
        // and the same object would appear twice.
        SubMenu subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache1;
        subMenuItem.imageResourceIda = R.drawable.mustache1a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache2;
        subMenuItem.imageResourceIda = R.drawable.mustache2a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache3;
        subMenuItem.imageResourceIda = R.drawable.mustache3a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache4;
        subMenuItem.imageResourceIda = R.drawable.mustache4a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache5;
        subMenuItem.imageResourceIda = R.drawable.mustache5a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache6;
        subMenuItem.imageResourceIda = R.drawable.mustache6a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache7;
        subMenuItem.imageResourceIda = R.drawable.mustache7a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache8;
        subMenuItem.imageResourceIda = R.drawable.mustache8a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.mustache9;
        subMenuItem.imageResourceIda = R.drawable.mustache9a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        // The group keeps menuId 1 but switches from mustache to beard drawables here. It ends
        // with 13 entries: nine mustache pairs followed by four beard pairs, with the beard pairs
        // at indexes 9 to 12.
        subMenuItem.imageResourceId = R.drawable.beard;
        subMenuItem.imageResourceIda = R.drawable.bearda;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.beard2;
        subMenuItem.imageResourceIda = R.drawable.beard2a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.beard3;
        subMenuItem.imageResourceIda = R.drawable.beard3a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.beard4;
        subMenuItem.imageResourceIda = R.drawable.beard4a;
        menuItem.subMenuArrayList.add(subMenuItem);

        // The group is appended only after all 13 entries are added. Because the list stores the
        // reference, the next statement can reassign menuItem to a new object without disturbing
        // this group at index 0.
        menuItems.add(menuItem);

        // hat
        menuItem = new MenuItem();
        // Group 2, stored at index 1, holds ten hat pairs, hat1 through hat10, in numeric order.
        // An entry's index is its number minus one: hat7 sits at index 6.
        menuItem.menuId = 2;
        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat1;
        subMenuItem.imageResourceIda = R.drawable.hat1a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat2;
        subMenuItem.imageResourceIda = R.drawable.hat2a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat3;
        subMenuItem.imageResourceIda = R.drawable.hat3a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat4;
        subMenuItem.imageResourceIda = R.drawable.hat4a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat5;
        subMenuItem.imageResourceIda = R.drawable.hat5a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat6;
        subMenuItem.imageResourceIda = R.drawable.hat6a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat7;
        subMenuItem.imageResourceIda = R.drawable.hat7a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat8;
        subMenuItem.imageResourceIda = R.drawable.hat8a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat9;
        subMenuItem.imageResourceIda = R.drawable.hat9a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.hat10;
        subMenuItem.imageResourceIda = R.drawable.hat10a;
        menuItem.subMenuArrayList.add(subMenuItem);

        // The appended group's size is fixed at ten. Nothing later in the constructor adds to a
        // group once it is in menuItems.
        menuItems.add(menuItem);

        // accessories
        menuItem = new MenuItem();
        // Group 3, stored at index 2, holds eleven accessories pairs, accessories1 through
        // accessories11. It is the second largest group after group 1.
        menuItem.menuId = 3;
        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories1;
        subMenuItem.imageResourceIda = R.drawable.accessories1a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories2;
        subMenuItem.imageResourceIda = R.drawable.accessories2a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories3;
        subMenuItem.imageResourceIda = R.drawable.accessories3a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories4;
        subMenuItem.imageResourceIda = R.drawable.accessories4a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories5;
        subMenuItem.imageResourceIda = R.drawable.accessories5a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories6;
        subMenuItem.imageResourceIda = R.drawable.accessories6a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories7;
        subMenuItem.imageResourceIda = R.drawable.accessories7a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories8;
        subMenuItem.imageResourceIda = R.drawable.accessories8a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories9;
        subMenuItem.imageResourceIda = R.drawable.accessories9a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories10;
        subMenuItem.imageResourceIda = R.drawable.accessories10a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.accessories11;
        subMenuItem.imageResourceIda = R.drawable.accessories11a;
        menuItem.subMenuArrayList.add(subMenuItem);

        menuItems.add(menuItem);

        // dress
        menuItem = new MenuItem();
        // Group 4, stored at index 3, mixes naming schemes. It holds six dress drawables
        // (dress_1a, dress_1b, then dress2a through dress3b), followed by three babydress ones,
        // nine entries in all.
        menuItem.menuId = 4;
        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        // Here the first id's name already ends in a, so its partner ends in aa. The pairing rule
        // of appending a to the name still holds, and the babydress entries return to the plain
        // form, such as babydress1 with babydress1a.
        subMenuItem.imageResourceId = R.drawable.dress_1a;
        subMenuItem.imageResourceIda = R.drawable.dress_1aa;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.dress_1b;
        subMenuItem.imageResourceIda = R.drawable.dress_1ba;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.dress2a;
        subMenuItem.imageResourceIda = R.drawable.dress2aa;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.dress2b;
        subMenuItem.imageResourceIda = R.drawable.dress2ba;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.dress3a;
        subMenuItem.imageResourceIda = R.drawable.dress3aa;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.dress3b;
        subMenuItem.imageResourceIda = R.drawable.dress3ba;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.babydress1;
        subMenuItem.imageResourceIda = R.drawable.babydress1a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.babydress2;
        subMenuItem.imageResourceIda = R.drawable.babydress2a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.babydress3;
        subMenuItem.imageResourceIda = R.drawable.babydress3a;
        menuItem.subMenuArrayList.add(subMenuItem);

        menuItems.add(menuItem);

        //border
        menuItem = new MenuItem();
        // Group 5, stored at index 4, holds eight border pairs, border1 through border8. It is the
        // smallest group in the catalog.
        menuItem.menuId = 5;
        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border1;
        subMenuItem.imageResourceIda = R.drawable.border1a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border2;
        subMenuItem.imageResourceIda = R.drawable.border2a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border3;
        subMenuItem.imageResourceIda = R.drawable.border3a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border4;
        subMenuItem.imageResourceIda = R.drawable.border4a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border5;
        subMenuItem.imageResourceIda = R.drawable.border5a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border6;
        subMenuItem.imageResourceIda = R.drawable.border6a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border7;
        subMenuItem.imageResourceIda = R.drawable.border7a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.border8;
        subMenuItem.imageResourceIda = R.drawable.border8a;
        menuItem.subMenuArrayList.add(subMenuItem);

        // With this append, index 4 is filled, and only the props group remains to be added.
        menuItems.add(menuItem);

        //props
        menuItem = new MenuItem();
        // Group 6, stored at index 5, is the last group added. It holds nine props pairs, props1
        // through props9, in numeric order.
        menuItem.menuId = 6;
        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props1;
        subMenuItem.imageResourceIda = R.drawable.props1a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props2;
        subMenuItem.imageResourceIda = R.drawable.props2a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props3;
        subMenuItem.imageResourceIda = R.drawable.props3a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props4;
        subMenuItem.imageResourceIda = R.drawable.props4a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props5;
        subMenuItem.imageResourceIda = R.drawable.props5a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props6;
        subMenuItem.imageResourceIda = R.drawable.props6a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props7;
        subMenuItem.imageResourceIda = R.drawable.props7a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props8;
        subMenuItem.imageResourceIda = R.drawable.props8a;
        menuItem.subMenuArrayList.add(subMenuItem);

        subMenuItem = new SubMenu();
        subMenuItem.itemName = "";
        subMenuItem.subMenuId = 1;
        subMenuItem.imageResourceId = R.drawable.props9;
        subMenuItem.imageResourceIda = R.drawable.props9a;
        menuItem.subMenuArrayList.add(subMenuItem);

        // After this append, menuItems has exactly six entries. A category appended after it would
        // take index 6, so it needs menuId 7 to keep the index-plus-one relation that the existing
        // ids follow.
        menuItems.add(menuItem);
    }

}
