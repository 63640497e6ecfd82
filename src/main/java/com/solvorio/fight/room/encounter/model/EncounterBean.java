/*
 * Holds one encounter entry: its title, its weight level and fight type (each as an id plus a
 * name), the blue and red players, the result fields, a winner id, a sort value, creation and
 * update times, and a divide flag. RoomEncounterModel asks for a list of these from the encounter
 * request, and RoomEncounterView hands that list to its adapter. Every field has a plain getter
 * and setter and no other logic, so no value is checked or derived here.
 */
package com.solvorio.fight.room.encounter.model;

import com.solvorio.fight.base.bean.BaseBean;

public class EncounterBean extends BaseBean {

    private int versus_id;
    private String title;
    private int weight_level_id;
    private String weight_level_name;
    /**
     * There are two separate ChildBean slots, one per corner, and either stays null until set
     * because nothing here assigns a default.
     */
    private ChildBean blue_player;
    private ChildBean red_player;
    /**
     * result, result_type and winner_id are plain ints that stay at 0 until set, and nothing in
     * this class ties them to each other or to the player entries.
     */
    private int result;
    private int result_type;
    private int winner_id;
    private int fight_type_id;
    private String fight_type_name;
    /**
     * The sort value is held as text, so comparing two of them as strings puts "10" before "9".
     */
    private String sort_num;
    private String create_time;
    private String update_time;
    /**
     * Kept as an int rather than a boolean, and it stays 0 until set.
     */
    private int is_divide_player;

    public int getVersus_id() {
        return versus_id;
    }

    public void setVersus_id(int versus_id) {
        this.versus_id = versus_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight_level_id() {
        return weight_level_id;
    }

    public void setWeight_level_id(int weight_level_id) {
        this.weight_level_id = weight_level_id;
    }

    public String getWeight_level_name() {
        return weight_level_name;
    }

    public void setWeight_level_name(String weight_level_name) {
        this.weight_level_name = weight_level_name;
    }

    public ChildBean getBlue_player() {
        return blue_player;
    }

    public void setBlue_player(ChildBean blue_player) {
        this.blue_player = blue_player;
    }

    public ChildBean getRed_player() {
        return red_player;
    }

    public void setRed_player(ChildBean red_player) {
        this.red_player = red_player;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult_type() {
        return result_type;
    }

    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public int getWinner_id() {
        return winner_id;
    }

    public void setWinner_id(int winner_id) {
        this.winner_id = winner_id;
    }

    public int getFight_type_id() {
        return fight_type_id;
    }

    public void setFight_type_id(int fight_type_id) {
        this.fight_type_id = fight_type_id;
    }

    public String getFight_type_name() {
        return fight_type_name;
    }

    public void setFight_type_name(String fight_type_name) {
        this.fight_type_name = fight_type_name;
    }

    public String getSort_num() {
        return sort_num;
    }

    public void setSort_num(String sort_num) {
        this.sort_num = sort_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_divide_player() {
        return is_divide_player;
    }

    public void setIs_divide_player(int is_divide_player) {
        this.is_divide_player = is_divide_player;
    }

}
