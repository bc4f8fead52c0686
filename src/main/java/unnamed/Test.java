/*
 * Prints the result of Boolean.valueOf("1"), parses a fixed JSON-like string into a HashMap with
 * Gson, then prints 111. The input uses an unquoted name and single quotes, which Gson's fromJson
 * reads in lenient mode.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class Test  {

    /**
     * One top-level key, res_data, maps single letters to arrays of objects whose id, cname and
     * letter fields are all strings.
     */
    static String jsonStr = "{res_data:{'a':[{'id':'58','cname':'我的世界','letter':'a'},{'id':'62','cname':'皇后成长计划','letter':'a'}],'c':[{'id':'33','cname':'会说话的汤姆猫','letter':'c'}],'d':[{'id':'47','cname':'三国志无双战','letter':'d'},{'id':'50','cname':'极限方程式','letter':'d'},{'id':'38','cname':'植物大战僵尸','letter':'d'},{'id':'59','cname':'虚拟女友','letter':'d'}],'f':[{'id':'48','cname':'极品飞车13','letter':'f'},{'id':'36','cname':'鳄鱼小顽皮爱洗澡','letter':'f'},{'id':'35','cname':'神庙逃亡','letter':'f'},{'id':'40','cname':'铁血完爆钓鱼岛','letter':'f'},{'id':'39','cname':'混沌与秩序之英雄战歌','letter':'f'},{'id':'46','cname':'超凡蜘蛛侠','letter':'f'},{'id':'49','cname':'真实赛车2','letter':'f'},{'id':'43','cname':'滑雪大冒险','letter':'f'},{'id':'44','cname':'侠盗猎车手：罪恶都市','letter':'f'},{'id':'45','cname':'侠盗猎车手：圣安地列斯','letter':'f'},{'id':'51','cname':'狂野飙车7','letter':'f'}],'k':[{'id':'55','cname':'死亡扳机','letter':'k'},{'id':'56','cname':'战地','letter':'k'},{'id':'57','cname':'使命召唤','letter':'k'}],'l':[{'id':'53','cname':'现代战争','letter':'l'},{'id':'54','cname':'近地轨道防御','letter':'l'}],'s':[{'id':'37','cname':'地铁跑酷','letter':'s'},{'id':'60','cname':'桌面精灵','letter':'s'},{'id':'61','cname':'晴天小狗','letter':'s'}],'v':[{'id':'34','cname':'愤怒的小鸟','letter':'v'},{'id':'42','cname':'部落战争','letter':'v'},{'id':'41','cname':'保卫萝卜','letter':'v'},{'id':'52','cname':'GT赛车2','letter':'v'}]}}";

    public static void main(String args[]) {
        // Boolean.valueOf is true only for "true" in any letter case, so "1" prints false.
        System.out.println(Boolean.valueOf("1"));
        // This option changes only how maps with complex keys are written, so it does not affect
        // the read below.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // The anonymous TypeToken subclass keeps the generic type at runtime; values declared as
        // Object come back as Gson's own map and list types, with strings left as strings.
        HashMap<String,Object> map = gson.fromJson(jsonStr,new TypeToken<HashMap<String,Object>>(){}.getType());
        System.out.println(111);

    }

}
